/*
 * Binds StockFragment's content FrameLayout to the required R.id.content view when ButterKnife
 * binds it, and sets it back to null on unbind.
 */
package com.qualerix.ecbao.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

public class StockFragment$$ViewBinder<T extends StockFragment> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder,final T target,Object source){
        target.content=finder.castView((View)finder.findRequiredView(source,R.id.content,"field 'content'"),R.id.content,"field 'content'");
    }
    @Override
    public void unbind(T target){
        target.content=null;
    }
}
