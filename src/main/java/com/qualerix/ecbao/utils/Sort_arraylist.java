/*
 * Orders platform models by count, largest first. A count of 5 against 2 gives -1, so 5 sorts
 * ahead, and equal counts give 0.
 */
package com.qualerix.ecbao.utils;

import com.qualerix.ecbao.core.model.BindPlantformModel;

import java.util.Comparator;

public class Sort_arraylist implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be BindPlantformModel, or the casts throw ClassCastException.
        BindPlantformModel bindPlantformModel = (BindPlantformModel) lhs;
        BindPlantformModel bindPlantformModel2 = (BindPlantformModel) rhs;

        if (bindPlantformModel.getNum() > bindPlantformModel2.getNum()) {
            return -1;
        } else if (bindPlantformModel.getNum() < bindPlantformModel2.getNum()) {
            return 1;
        } else {
            return 0;
        }
    }

}
