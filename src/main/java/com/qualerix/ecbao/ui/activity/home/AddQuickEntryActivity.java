/*
 * Lets the user choose which quick-entry functions appear, using a grid of icons. onCreate reads
 * every entry with its current chosen flag, sorts the list and binds it to the grid. A tap flips
 * an entry's flag and its icon. Leaving the screen, by the back key or by the toolbar's left icon,
 * stores the chosen entries through DataManager. The adapter, the tap handler and the save step
 * all share the one entries list, so they all work on the same model objects.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.QuickEntryBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.QuickEntryModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.ecbao.ui.widget.view.LineGridView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.QuickEntryUtils;
import unnamed.QuickEntryComparator;
import unnamed.EntryAdapter;

/***********************************
 * 
 * <添加快捷功能Activity>
 */
public class AddQuickEntryActivity extends BaseActivity implements CommonToolbarListener
{

    private LineGridView gridView;

    /**
     * loadEntries replaces this whole list, and it runs before initGridView builds the adapter.
     * The adapter must therefore be created after loading, or it would wrap this first, empty
     * list.
     */
    private ArrayList<QuickEntryModel> entries = new ArrayList<QuickEntryModel>();

    private EntryAdapter adapter;

    /**
     * Holds one flag per loaded entry. It is sized from the list that loadEntries reads and is
     * written on each tap, alongside the model's own flag.
     */
    private boolean[] chooseStates;

    private CommonToolBar toolBar;

    /**
     * 加载所有功能的列表
     */
    private void loadEntries()
    {
        // 读取所有快捷功能(包括已被选择的)
        entries = QuickEntryUtils.getChooseQuickEntryArrayList(this);

        // 初始化选择状态
        chooseStates = new boolean[entries.size()];
        for (int i = 0; i < entries.size(); i++)
        {
            chooseStates[i] = entries.get(i).isHasChoose();
        }

        // 按功能顺序重新排序
        Collections.sort(entries, new QuickEntryComparator());
    }

    /**
     * 
     * <加载功能列表> 点击item时切换该功能的选择状态和图标
     */
    private void initGridView()
    {
        gridView = (LineGridView) findViewById(R.id.add_quick_entry_gridview);
        adapter = new EntryAdapter(this, entries);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // 只有状态大于1的功能才能切换
                if (entries.get(position).getSate() > 1)
                {
                    // Only entries whose state is above 1 react to a tap. For those, the tapped
                    // cell's icon is swapped in place and the flag is flipped. For example, a
                    // chosen entry goes back to its normal icon and becomes unchosen, and a second
                    // tap restores the active icon.
                    ImageView iconView = (ImageView) view.findViewById(R.id.entry_item_type_icon);
                    // 如果是选择了的
                    if (entries.get(position).isHasChoose())
                    {
                        iconView.setImageResource(entries.get(position).getIconResNormal());
                        entries.get(position).setHasChoose(false);
                        chooseStates[position] = false;
                    } else
                    {
                        iconView.setImageResource(entries.get(position).getIconResActivied());
                        entries.get(position).setHasChoose(true);
                        chooseStates[position] = true;

                    }

                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * <保存选择的功能列表>
     * 
     * @return void
     */
    private void saveSelectedEntries()
    {
        ArrayList<QuickEntryModel> choosedEntries = new ArrayList<QuickEntryModel>();
        for (int i = 0; i < entries.size(); i++)
        {
            // Keeps only entries that are both chosen and have a state of at least 2. A chosen
            // entry with a lower state is left out of what gets stored.
            if ((entries.get(i).isHasChoose() && entries.get(i).getSate() >= 2))
            {
                choosedEntries.add(entries.get(i));
                continue;
            }
        }
        QuickEntryBean qBean = new QuickEntryBean();
        qBean.setMap(choosedEntries);
        // Passes the filtered list to the quick-entry manager of the shared DataManager. If
        // nothing qualifies, the bean it passes carries an empty list.
        DataManager.getInstance(this).getQuickEntryManager().setQuickEntryBean(qBean);
    }

    @Override
    public void onBackPressed()
    {
        // Sends the hardware back key through the toolbar handler, so the selection is saved
        // whichever way the user leaves.
        onLeftImageListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_quick_entry);
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        toolBar.setTitle("快捷菜单");
        loadEntries();
        initGridView();
    }

    @Override
    public boolean onLeftImageListener()
    {
        // Saves before finish so the choices are written as the screen closes. It returns false,
        // like the other toolbar handlers.
        saveSelectedEntries();
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener()
    {
        return false;
    }

    @Override
    public boolean onLeftTextListener()
    {
        return false;
    }

    @Override
    public boolean onRightTextListener()
    {
        return false;
    }
}
