/*
 * Exercises the screens that manage what bills are filed under, with each test logging in the
 * admin and driving one list and its editor. A list activity is launched and its rows are awaited,
 * since they load off the main thread. A row or toolbar action then starts an editor, which the
 * test launches from the started intent, fills in and confirms. awaitFinish waits for the editor
 * to close after the backend answers, and only then is backend.store() read to check the saved
 * row. Validation failures are checked through the latest toast, while the editor stays open for a
 * second try.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.BillStockSupport.await;
import static com.qualerix.ecbao.BillStockSupport.clickBook;
import static com.qualerix.ecbao.BillStockSupport.lastToast;
import static com.qualerix.ecbao.BillStockSupport.launch;
import static com.qualerix.ecbao.BillStockSupport.login;
import static com.qualerix.ecbao.BillStockSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.ecbao.core.model.SupplierListModel;
import com.qualerix.ecbao.ui.activity.bill.BillTypeListActivity;
import com.qualerix.ecbao.ui.activity.bill.BillTypeOperateActivity;
import com.qualerix.ecbao.ui.activity.bill.ExpressAddActivity;
import com.qualerix.ecbao.ui.activity.bill.ExpressListActivity;
import com.qualerix.ecbao.ui.activity.bill.SupplierActivity;
import com.qualerix.ecbao.ui.activity.bill.SupplierAddActivity;
import com.qualerix.ecbao.ui.activity.store.StorePickActivity;
import com.qualerix.ecbao.ui.activity.user.AccoutTypeAddActivity;
import com.qualerix.ecbao.ui.activity.user.AccoutTypeListActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import static org.robolectric.Shadows.shadowOf;

import backend.Store;

/** What bills are filed under: categories, account books, express companies and suppliers. */
@RunWith(RobolectricTestRunner.class)
public class BookkeepingTest {
    @Rule
    public BackendRule backend = new SettledBackendRule();

    /**
     * model 1 with is_choose false makes the list open categories for editing: openCategory
     * expects a tap on a small category to start BillTypeOperateActivity rather than return a
     * result.
     */
    private BillTypeListActivity openCategories() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("model", 1);
        extras.putBoolean("is_choose", false);
        final BillTypeListActivity types = launch(BillTypeListActivity.class, extras);
        final ListView groups = (ListView) types.findViewById(R.id.bill_type_list_view);
        await("categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The seeded categories for model 1 form two big-category groups.
                return groups.getAdapter().getCount() == 2;
            }
        });
        return types;
    }

    /**
     * group and child pick the big-category row and a small category within it; the small
     * categories sit in a ListView nested in each group row, so the group row's view is built
     * first to reach them.
     */
    private BillTypeOperateActivity openCategory(BillTypeListActivity types, int group, int child) {
        ListView groups = (ListView) types.findViewById(R.id.bill_type_list_view);
        View row = groups.getAdapter().getView(group, null, groups);
        ListView smalls = (ListView) row.findViewById(R.id.item_category_child_listview);
        smalls.performItemClick(smalls.getAdapter().getView(child, null, smalls), child, child);
        // nextStarted returns null when nothing started, which would fail at getComponent before
        // the class check.
        Intent started = nextStarted();
        assertEquals(BillTypeOperateActivity.class.getName(), started.getComponent().getClassName());
        return launch(BillTypeOperateActivity.class, started);
    }

    /**
     * Editors finish only after the server answers, so isFinishing is polled until that happens.
     */
    private static void awaitFinish(final android.app.Activity activity) throws Exception {
        await(activity.getClass().getSimpleName() + " closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void categoryIsAddedUnderTheChosenBigCategory() throws Exception {
        login(true);
        BillTypeListActivity types = openCategories();
        // The toolbar's right-image handler is called directly; it starts a blank
        // BillTypeOperateActivity, taken from the next started intent.
        types.onRightImageListener();
        BillTypeOperateActivity add = launch(BillTypeOperateActivity.class, nextStarted());
        // the big-category selector is laid out where it can be tapped
        assertTrue(add.findViewById(R.id.bill_type_main_cate_layout).getHeight() > 0);
        add.findViewById(R.id.bill_type_main_cate_layout).performClick();
        // The big-category choices open in a PopupWindow, which is fetched through the application
        // shadow.
        PopupWindow menu = shadowOf(BillStockSupport.app()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.expand_menu_listview);
        // Menu item 1 is saved as parent_id 2, as the asserts below check.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        ((TextView) add.findViewById(R.id.bill_type_add_name)).setText("淘宝客");
        add.findViewById(R.id.bill_type_add_confirm_btn).performClick();
        awaitFinish(add);
        JsonObject added = backend.store().first("bill_categories", "name", "淘宝客");
        assertNotNull(added);
        assertEquals("2", Store.text(added, "parent_id"));
        // bill_type 1 matches the model 1 that openCategories passed to the list.
        assertEquals("1", Store.text(added, "bill_type"));
    }

    @Test
    public void renamedCategoryRenamesItsBills() throws Exception {
        login(true);
        // Group 0, child 0 is category 11, 房租.
        BillTypeOperateActivity edit = openCategory(openCategories(), 0, 0);
        assertEquals("房租", ((TextView) edit.findViewById(R.id.bill_type_add_name)).getText().toString());
        ((TextView) edit.findViewById(R.id.bill_type_add_name)).setText("店面租金");
        edit.findViewById(R.id.bill_type_add_confirm_btn).performClick();
        awaitFinish(edit);
        assertEquals("店面租金", Store.text(backend.store().byId("bill_categories", 11), "name"));
        // Bill 1 stores the category name itself, so the rename is expected to reach that row too.
        assertEquals("店面租金", Store.text(backend.store().byId("bills", 1), "name"));
    }

    @Test
    public void categoryInUseIsNotDeleted() throws Exception {
        login(true);
        BillTypeOperateActivity edit = openCategory(openCategories(), 0, 0);
        // The right text action deletes the category; category 11 is the one whose name bill 1
        // carries, and the delete ends in the failure toast.
        edit.onRightTextListener();
        await("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "类目删除失败，稍后重试".equals(lastToast());
            }
        });
        // The row is still in the store after the refusal.
        assertNotNull(backend.store().byId("bill_categories", 11));
    }

    @Test
    public void accountBookIsAdded() throws Exception {
        login(true);
        Bundle extras = new Bundle();
        extras.putBoolean("is_choose", false);
        AccoutTypeListActivity books = launch(AccoutTypeListActivity.class, extras);
        final GridView grid = (GridView) books.findViewById(R.id.accout_type_gride_view);
        await("books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        // The add cell is the last one, after the seed's two books.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        Intent started = nextStarted();
        assertEquals(AccoutTypeAddActivity.class.getName(), started.getComponent().getClassName());

        AccoutTypeAddActivity add = launch(AccoutTypeAddActivity.class, started);
        add.findViewById(R.id.acount_add_confirm_btn).performClick();
        // An empty name is stopped with a toast, and the activity stays open for the second try
        // below.
        assertEquals("请输入账户名称", lastToast());
        ((TextView) add.findViewById(R.id.acount_add_name)).setText("京东店账本");
        add.findViewById(R.id.acount_add_confirm_btn).performClick();
        awaitFinish(add);
        assertEquals("账户添加成功", lastToast());
        // A book saved with no stores picked gets special_id 0; the all-stores test below ends
        // with the same value.
        assertEquals("0", Store.text(backend.store().first("bill_books", "name", "京东店账本"), "special_id"));
    }

    @Test
    public void expressCompanyIsAddedWithAValidPhone() throws Exception {
        login(true);
        ExpressListActivity list = launch(ExpressListActivity.class, (Bundle) null);
        final ListView companies = (ListView) list.findViewById(R.id.express_list_view);
        await("express companies", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return companies.getAdapter().getCount() == 2;
            }
        });
        list.onRightImageListener();
        ExpressAddActivity add = launch(ExpressAddActivity.class, nextStarted());
        ((TextView) add.findViewById(R.id.express_add_name)).setText("中通快递");
        ((TextView) add.findViewById(R.id.express_add_phone)).setText("12345");
        ((TextView) add.findViewById(R.id.express_add_address)).setText("上海市嘉定区示例路3号");
        add.findViewById(R.id.express_add_confirm_btn).performClick();
        // 12345 is rejected as a phone number with a toast, and the editor stays open; the
        // 11-digit number below passes.
        assertEquals("请输入正确的手机号码", lastToast());
        ((TextView) add.findViewById(R.id.express_add_phone)).setText("13900000003");
        add.findViewById(R.id.express_add_confirm_btn).performClick();
        awaitFinish(add);
        JsonObject stored = backend.store().first("express_companies", "company_name", "中通快递");
        assertEquals("13900000003", Store.text(stored, "phone"));
    }

    @Test
    public void suppliersAreSortedByLetterAndAdded() throws Exception {
        login(true);
        SupplierActivity list = launch(SupplierActivity.class, (Bundle) null);
        final ListView suppliers = (ListView) list.findViewById(R.id.supplier_list_view);
        await("suppliers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suppliers.getAdapter().getCount() == 2;
            }
        });
        // 宝丽印刷 (B) is stored after 阿里包装材料 (A), and listed after it
        SupplierListModel first = (SupplierListModel) suppliers.getAdapter().getItem(0);
        assertEquals("阿里包装材料", first.getProvider_name());
        assertEquals("A", first.getSortLetters());
        assertEquals("B", ((SupplierListModel) suppliers.getAdapter().getItem(1)).getSortLetters());

        // The toolbar's right image opens SupplierAddActivity, taken from the next started intent.
        list.onRightImageListener();
        SupplierAddActivity add = launch(SupplierAddActivity.class, nextStarted());
        ((TextView) add.findViewById(R.id.supplier_add_name)).setText("晨光文具");
        ((TextView) add.findViewById(R.id.supplier_add_phone)).setText("13700000003");
        add.findViewById(R.id.supplier_add_confirm_btn).performClick();
        awaitFinish(add);
        List<JsonObject> stored = backend.store().where("bill_providers", "provider_name", "晨光文具");
        // Exactly one row shows that a single confirm saved the supplier once.
        assertEquals(1, stored.size());
        assertTrue(Store.text(stored.get(0), "provider_phone").equals("13700000003"));
    }

    @Test
    public void bookForAllStoresDropsTheStoresPickedBefore() throws Exception {
        login(true);
        AccoutTypeAddActivity add = launch(AccoutTypeAddActivity.class, (Bundle) null);
        add.findViewById(R.id.accout_type_store_layout).performClick();
        // The store row starts StorePickActivity for a result; its list is awaited until more than
        // one store shows.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        StorePickActivity stores = launch(StorePickActivity.class, pick.intent);
        final ListView list = (ListView) stores.findViewById(R.id.store_pick_list_view);
        await("stores", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 1;
            }
        });
        // Row 0 is ticked and confirmed, so the label reads 已选1家店铺.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        stores.findViewById(R.id.select_menu_confirm_btn).performClick();
        shadowOf(add).receiveResult(pick.intent, android.app.Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        assertEquals("已选1家店铺", ((TextView) add.findViewById(R.id.accout_type_store_name)).getText().toString());

        // then all stores, with the picker's 全选
        add.findViewById(R.id.accout_type_store_layout).performClick();
        pick = shadowOf(add).getNextStartedActivityForResult();
        stores = launch(StorePickActivity.class, pick.intent);
        // The right text action is the picker's 全选; its result takes the place of the single store
        // picked above.
        stores.onRightTextListener();
        shadowOf(add).receiveResult(pick.intent, android.app.Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        ((TextView) add.findViewById(R.id.acount_add_name)).setText("全店账本");
        add.findViewById(R.id.acount_add_confirm_btn).performClick();
        awaitFinish(add);
        // special_id 0, the same as a book saved with no stores, shows that the store picked
        // earlier is not kept once all stores are chosen.
        assertEquals("0", Store.text(backend.store().first("bill_books", "name", "全店账本"), "special_id"));
    }

    @Test
    public void deletedLastBookLeavesTheList() throws Exception {
        login(true);
        Intent open = new Intent(BillStockSupport.app(), AccoutTypeListActivity.class).putExtra("is_choose", false);
        // The list is built through an ActivityController rather than launch, so the test can
        // pause it while the editor is on top and resume it afterwards, as a return from the
        // editor would.
        ActivityController<AccoutTypeListActivity> books = Robolectric.buildActivity(AccoutTypeListActivity.class, open).setup();
        final GridView grid = (GridView) books.get().findViewById(R.id.accout_type_gride_view);
        // Tapping an existing book opens AccoutTypeAddActivity as its editor.
        clickBook(grid, "旗舰店账本");
        AccoutTypeAddActivity edit = launch(AccoutTypeAddActivity.class, nextStarted());
        books.pause();
        // The right text action deletes the book being edited.
        edit.onRightTextListener();
        awaitFinish(edit);
        books.resume();
        // After the resume, the grid is expected to reload and keep only the default book and the
        // add cell.
        await("the default and add cells alone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
    }
}
