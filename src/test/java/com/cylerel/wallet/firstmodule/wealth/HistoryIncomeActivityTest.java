/*
 * Tests of the income history that opens from the home top card. The first test writes the backend
 * user's totals and 25 daily income records straight into its state, and checks the header totals
 * and the signs and amounts in the rows. It then checks paging: 10, 20 and 25 records over two
 * pulls, after which pulling is turned off and an end footer is added. The second test checks the
 * empty state. row and text build views through the list adapter, offset by and searching the
 * header views.
 */
package com.cylerel.wallet.firstmodule.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

import java.math.BigDecimal;
import java.math.RoundingMode;

@RunWith(AppTestRunner.class)
public class HistoryIncomeActivityTest {

    @Test
    public void theTopCardOpensTheIncomeHistoryPagedTenAtATime() {
        String phone = "13200000221";
        AppHost.signIn(phone);
        AppHost.backend().setBalance(phone, 100);
        // The user record in the backend state is changed directly, and the backend reads these
        // totals when it answers.
        State.User user = AppHost.backend().state().userByPhone(phone);
        user.accuIn = 150;
        user.accuOut = 10;
        user.earnings = 2;
        // There are 24 gains of 0.25 and one loss of 0.5 on the latest day, 25 records in all, so
        // the pages are 10, 10 and 5.
        for (int day = 1; day <= 24; day++) {
            AppHost.backend().addIncome(phone, String.format("2024-01-%02d", day), 0.25);
        }
        AppHost.backend().addIncome(phone, "2024-01-25", -0.5);
        BigDecimal bid = BigDecimal.valueOf(AppHost.backend().price());
        // accumulated: holdings' value − paid in + taken out, plus the earnings at today's price
        String total = bid.multiply(BigDecimal.valueOf(102)).subtract(BigDecimal.valueOf(140)).setScale(2, RoundingMode.HALF_UP).toString();

        Activity home = AppHost.launchSignedIn();
        home.findViewById(R.id.rl_first_top).performClick();
        final HistoryIncomeActivity history = (HistoryIncomeActivity) AppHost.next(home);
        assertTrue(AppHost.settle(() -> history.records.size() == 10));
        // The total is in the list header and is compared after rounding half up to two decimals.
        assertTrue(AppHost.settle(() -> total.equals(text(history, R.id.his_totalincome_num))));
        assertEquals("+", text(history, R.id.his_totalincome_zhengfu));
        assertEquals("150.00", text(history, R.id.total_in_num));
        assertEquals("10.00", text(history, R.id.total_out_num));
        // newest first; a loss shows "-" and its amount
        View newest = row(history, 0);
        assertEquals("2024-01-25", ((TextView) newest.findViewById(R.id.hisincome_date)).getText().toString());
        assertEquals("-", ((TextView) newest.findViewById(R.id.hisincome_zhengfu)).getText().toString());
        // The amount shows without its sign, with two decimals.
        assertEquals("0.50", ((TextView) newest.findViewById(R.id.hisincom_item_num)).getText().toString());
        assertEquals("+", ((TextView) row(history, 1).findViewById(R.id.hisincome_zhengfu)).getText().toString());

        final PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.his_income_lv);
        // pull loads the next page, since the list pulls from the end.
        AppHost.pull(list);
        assertTrue(AppHost.settle(() -> history.records.size() == 20));
        // After a full page the list still allows pulling for more.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getMode());
        // The footer count is recorded so the end footer added after the last page can be counted.
        int footers = list.getRefreshableView().getFooterViewsCount();
        AppHost.pull(list);
        // the third page is short: paging ends with the end footer
        assertTrue(AppHost.settle(() -> history.records.size() == 25));
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
        assertEquals(footers + 1, list.getRefreshableView().getFooterViewsCount());
        // Position 24 is the last record, which is the oldest day.
        assertEquals("2024-01-01", ((TextView) row(history, 24).findViewById(R.id.hisincome_date)).getText().toString());
    }

    @Test
    public void withoutIncomeRecordsTheHistoryShowsItsEmptyState() {
        AppHost.signIn("13200000222");
        Activity home = AppHost.launchSignedIn();
        home.findViewById(R.id.rl_first_top).performClick();
        final HistoryIncomeActivity history = (HistoryIncomeActivity) AppHost.next(home);

        // The empty-state text appears somewhere on the screen, and no records were loaded.
        assertTrue(AppHost.settle(() -> AppHost.screen(history).contains(history.getString(R.string.no_history))));
        assertEquals(0, history.records.size());
    }

    /** The view the list shows for a record (the header comes first). */
    private static View row(HistoryIncomeActivity history, int position) {
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.his_income_lv)).getRefreshableView();
        // Positions are offset past the header views. A null convertView makes the adapter build a
        // fresh view for the record.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** A text of the list's header. */
    private static String text(HistoryIncomeActivity history, int id) {
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.his_income_lv)).getRefreshableView();
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            // Each header view is built fresh and searched for the id. null means no header has
            // that view.
            View text = list.getAdapter().getView(i, null, list).findViewById(id);
            if (text != null) {
                return ((TextView) text).getText().toString();
            }
        }
        return null;
    }
}
