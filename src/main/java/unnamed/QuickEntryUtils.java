/*
 * Builds quick-entry lists from EntryType definitions and from the user's cached selection in
 * DataManager's quick-entry manager. Both the home list and the picker list start with the default
 * entries. Cached entries are checked against EntryType and rebuilt from it, and the cache is
 * written back when any are dropped. The home list adds the cached entries and a trailing add item
 * with id "10000"; the picker adds every choosable entry and moves cached ones to the end.
 */
package unnamed;

import android.content.Context;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.QuickEntryBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.QuickEntryModel;

import java.util.ArrayList;
import java.util.List;

public class QuickEntryUtils {

    //获取所有的选择项
    public static ArrayList<QuickEntryModel> getChooseQuickEntryArrayList(Context context){
        ArrayList<QuickEntryModel> list = getDefaultQuickEntryArrayList(context);
        // Choosable entries start unselected with state 2. The loop stops at the first null entry
        // instead of skipping it.
        List<EntryType> entrys = EntryType.getChooseEntrys();
        for(int i=0;i<entrys.size();i++){
            if(entrys.get(i)==null)
                break;
            QuickEntryModel model = new QuickEntryModel();
            model.setId(entrys.get(i).getId());
            model.setSate(2);
            model.setSortId(entrys.get(i).getSortId());
            model.setNum(0);
            model.setName(entrys.get(i).getName());
            model.setIconResActivied(entrys.get(i).getPressIcon());
            model.setIconResNormal(entrys.get(i).getNormalIcon());
            model.setHasChoose(false);
            list.add(model);
        }
        // Each cached entry whose id matches a list entry replaces it and is appended with num
        // reset to 0, so matched entries end up at the end in cache order.
        ArrayList<QuickEntryModel> modelLists = getEntryFromCaches(context);
        if(modelLists!=null&&modelLists.size()>0){
            for(QuickEntryModel item:modelLists){
                for(int j=0;j<list.size();j++){
                    if(list.get(j).getId().equals(item.getId())){
                        list.remove(j);
                        item.setNum(0);
                        list.add(item);
                    }
                }
            }
        }
       return list;
    }

    //获取默认的选择项
    public static ArrayList<QuickEntryModel> getDefaultQuickEntryArrayList(Context context){
        // Default entries get state 1 and are marked as already chosen.
        ArrayList<QuickEntryModel> list = new ArrayList<QuickEntryModel>();
        List<EntryType> entrys = EntryType.getDefaultEntrys();
        for(int i=0;i<entrys.size();i++){
            if(entrys.get(i)==null)
                break;
            QuickEntryModel model = new QuickEntryModel();
            model.setId(entrys.get(i).getId());
            model.setSate(1);
            model.setSortId(entrys.get(i).getSortId());
            model.setNum(0);
            model.setName(entrys.get(i).getName());
            model.setIconResActivied(entrys.get(i).getPressIcon());
            model.setIconResNormal(entrys.get(i).getNormalIcon());
            model.setHasChoose(true);
            list.add(model);
        }
        return list;
    }

    //获取缓存中的选择项
    public static ArrayList<QuickEntryModel> getEntryFromCaches(Context context){
        ArrayList<QuickEntryModel> list = new ArrayList<>();
        ArrayList<QuickEntryModel> modelLists = DataManager.getInstance(context).getQuickEntryManager().getQuickEntryModelLists();
        boolean isUpdata = false;

        if(modelLists!=null&&modelLists.size()>0){

            for(int i=0;i<modelLists.size();i++){
                // The add item's id "10000" is skipped, so it is neither checked nor copied into
                // the result or the rewritten cache.
                if(modelLists.get(i).getId().equals("10000"))
                    continue;
                if(!EntryType.isExisted(modelLists.get(i).getId())){
                    // Entries whose id EntryType does not know are removed from the cached list
                    // itself. i is stepped back so the element that shifts into this slot is not
                    // skipped.
                    modelLists.remove(modelLists.get(i));
                    i--;
                    isUpdata = true;
                }else{
                    // Kept entries are rebuilt from the current EntryType data, so their name,
                    // icons and sortId follow the definitions rather than the cached copy.
                    EntryType type = EntryType.updataEntry(modelLists.get(i).getId());
                    QuickEntryModel model = new QuickEntryModel();
                    model.setId(type.getId());
                    model.setSate(2);
                    model.setSortId(type.getSortId());
                    model.setNum(0);
                    model.setName(type.getName());
                    model.setIconResActivied(type.getPressIcon());
                    model.setIconResNormal(type.getNormalIcon());
                    model.setHasChoose(true);
                    list.add(model);
                }

            }
            // The cache is rewritten only when something was removed, and it receives the rebuilt
            // list.
            if(isUpdata){
                QuickEntryBean bean = new QuickEntryBean();
                bean.setMap(list);
                DataManager.getInstance(context).getQuickEntryManager().setQuickEntryBean(bean);
            }
        }else {
            // Returns null rather than an empty list when nothing is cached.
            list = null;
        }

        return list;
    }


    //获取首页显示的项
    public static ArrayList<QuickEntryModel> getHomeQuickEntryArrayList(Context context){
        ArrayList<QuickEntryModel> list = getDefaultQuickEntryArrayList(context);
        ArrayList<QuickEntryModel> modelLists = getEntryFromCaches(context);
        if(modelLists!=null&&modelLists.size()>0){
            list.addAll(modelLists);
        }
        // The add item is appended after the defaults and the cached entries. Its id is the one
        // getEntryFromCaches skips.
        QuickEntryModel model = new QuickEntryModel();
        model.setId("10000");
        model.setSate(-1);
        model.setName("");
        model.setSortId(Integer.valueOf("10000"));
        model.setIconResActivied(R.mipmap.entry_add_entry);
        model.setIconResNormal(R.mipmap.entry_add_entry);
        list.add(model);
        return list;
    }

   /**
    * Maps tags 0, -1, 1, 2 and 3 to preset labels. Tag "defined" gives "start至end" when both times
    * are non-blank. Any other number, or a blank custom range, falls back to "今日". A tag that is
    * neither "defined" nor an integer makes Integer.valueOf throw NumberFormatException.
    */
   public static String getTimeTextByTag(String tag,String startTime,String endTime){
       String timeText = "今日";
       if(!tag.equals("defined")){
           if(Integer.valueOf(tag)==0){
               timeText = "今日";
           }else if(Integer.valueOf(tag)==-1){
               timeText = "昨日";
           }else if(Integer.valueOf(tag)==1){
               timeText = "近七天";
           }else if(Integer.valueOf(tag)==2){
               timeText = "近一个月";
           }else if(Integer.valueOf(tag)==3){
               timeText = "近三个月";
           }
       }else{
           if(StringUtils.isNotBlank(startTime)&&StringUtils.isNotBlank(endTime)){
               timeText = startTime+"至"+endTime;
           }
       }
       return timeText;
   }
}
