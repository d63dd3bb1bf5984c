/*
 * Store binding operations (listing bound stores, deleting one and renaming one), each reporting
 * its result to the given StoreBindView.
 */
package unnamed;

import com.qualerix.ecbao.ui.activity.newstorebind.activity.StoreBindView;

public interface StoreBindDataSource {
    void loadStoreList(String mId, String mUser, StoreBindView view);

    void delShop(String id,String special_id,StoreBindView view);

    void modifShopName(String mId,String name,String id,StoreBindView view);
}
