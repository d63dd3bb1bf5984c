/*
 * Opens the product analysis screen after a login and waits until its list has three rows and the
 * first share label is filled. It then compares both share labels and binds each row by hand to
 * check title, shop, pieces sold and rank. The expected values follow the seeded sales described
 * in the method's comment.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.BillStockSupport.await;
import static com.qualerix.ecbao.BillStockSupport.launch;
import static com.qualerix.ecbao.BillStockSupport.login;
import static com.qualerix.ecbao.BillStockSupport.text;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qualerix.ecbao.ui.activity.stock.activity.ProuctAnalysisActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product analysis table of the last seven days: share of the top 10 and the goods by pieces sold. */
@RunWith(RobolectricTestRunner.class)
public class ProductAnalysisTest {
    @Rule
    public BackendRule backend = new SettledBackendRule();

    @Test
    public void lastSevenDaysRankGoodsByPiecesSold() throws Exception {
        login(true);
        final ProuctAnalysisActivity analysis = launch(ProuctAnalysisActivity.class, (Bundle) null);
        final RecyclerView list = (RecyclerView) analysis.findViewById(R.id.order_recyclerview);
        await("analysis", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition needs both the three rows and a non-empty first share label before
                // any value below is compared.
                return list.getAdapter().getItemCount() == 3 && text(analysis, R.id.persent_tip_one).length() > 0;
            }
        });
        // seed sales: 30 T-shirts and 12 mugs in the flagship store, 8 T-shirts in the JD store; the bags of
        // 20 days ago are outside the period
        assertEquals("100%", text(analysis, R.id.persent_tip_one));
        // The share labels are compared as the text shown, percent sign included.
        assertEquals("0%", text(analysis, R.id.persent_tip_two));
        RecyclerView.Adapter adapter = list.getAdapter();
        String[][] expected = {{"纯棉短袖T恤", "示例旗舰店", "30件"}, {"陶瓷马克杯", "示例旗舰店", "12件"}, {"纯棉短袖T恤", "示例京东店", "8件"}};
        for (int i = 0; i < expected.length; i++) {
            // Rows are created and bound through the adapter directly, so every position is
            // checked whether or not the RecyclerView has laid it out.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            assertEquals(expected[i][0], ((TextView) row.itemView.findViewById(R.id.pro_title)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.itemView.findViewById(R.id.pro_shop_name)).getText().toString());
            assertEquals(expected[i][2], ((TextView) row.itemView.findViewById(R.id.pro_num)).getText().toString());
            // The rank label is the position plus one, giving 1, 2 and 3 for 30, 12 and 8 pieces
            // sold.
            assertEquals(String.valueOf(i + 1), ((TextView) row.itemView.findViewById(R.id.top_text_view)).getText().toString());
        }
    }
}
