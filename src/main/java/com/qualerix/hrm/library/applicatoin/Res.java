/*
 * Static factories for fixed UI data: number labels for a picker-style list and the default set of
 * quick entry tiles. Each call builds new lists and models, so callers may change the result
 * without affecting later calls.
 */
package com.qualerix.hrm.library.applicatoin;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.applicatoin.bean.QuickEntryModel;

import java.util.ArrayList;
import java.util.List;

public class Res {
    /**
     * Returns the twelve strings "1" to "12" in ascending order.
     */
    public static List<String> getNumber() {
        List<String> number = new ArrayList<>();
        for (int i = 1; i <= 12; i++)
            number.add(i + "");

        return number;
    }

    /**
     * Builds eight entries with ids "1" to "8". Each has a Chinese label and a mipmap icon, and
     * each is marked as chosen.
     */
    public static List<QuickEntryModel> pushWorkEntry() {
        List<QuickEntryModel> pushWorkEntry = new ArrayList<>();
        QuickEntryModel model = new QuickEntryModel(); // 工作汇报
        model.setId("1");
        model.setName("工作汇报");
        model.setHasChoose(true);
        model.setIconResActivied(R.mipmap.application_work_report);

        QuickEntryModel model1 = new QuickEntryModel(); // 请假
        model1.setId("2");
        model1.setName("请假");
        model1.setHasChoose(true);
        model1.setIconResActivied(R.mipmap.leave_img);

        QuickEntryModel model2 = new QuickEntryModel(); // 报销
        model2.setId("3");
        model2.setName("报销");
        model2.setHasChoose(true);
        model2.setIconResActivied(R.mipmap.r_eimbursement);

        QuickEntryModel model3 = new QuickEntryModel(); // 任务
        model3.setId("4");
        model3.setName("任务");
        model3.setHasChoose(true);
        model3.setIconResActivied(R.mipmap.application_application_task);


        QuickEntryModel model4 = new QuickEntryModel(); // 公告
        model4.setId("5");
        model4.setName("公告");
        model4.setHasChoose(true);
        model4.setIconResActivied(R.mipmap.com_advert_img);


        QuickEntryModel model5 = new QuickEntryModel(); // 考勤
        model5.setId("6");
        model5.setName("考勤");
        model5.setHasChoose(true);
        model5.setIconResActivied(R.mipmap.application_kaoqing);


        QuickEntryModel model6 = new QuickEntryModel(); // 工资条
        model6.setId("7");
        model6.setName("工资条");
        model6.setHasChoose(true);
        model6.setIconResActivied(R.mipmap.wagestrip);

        QuickEntryModel model7 = new QuickEntryModel(); // 申诉
        model7.setId("8");
        model7.setName("申诉");
        model7.setHasChoose(true);
        model7.setIconResActivied(R.mipmap.appeal_show_img);


        // The list order matches the id order, so index i holds id i+1.
        pushWorkEntry.add(model);
        pushWorkEntry.add(model1);
        pushWorkEntry.add(model2);
        pushWorkEntry.add(model3);
        pushWorkEntry.add(model4);
        pushWorkEntry.add(model5);
        pushWorkEntry.add(model6);
        pushWorkEntry.add(model7);
        return pushWorkEntry;
    }
}
