package unnamed;

import com.qualerix.ecbao.ui.activity.newstorebind.activity.AddStoreView;

/**
 * Contract for loading the list of stores that can be added.
 */
public interface StoreAddListContract {

    /**
     * 加载店铺列表
     * @param mId  visit_id
     * @param mUser user_id
     * @param mView  mvp view
     */
    void loadAddStoreList(String mId,String mUser, AddStoreView mView);
}
