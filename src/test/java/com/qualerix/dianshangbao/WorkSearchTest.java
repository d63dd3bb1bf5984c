/*
 * Logs in as staff, opens the global search screen and presses the keyboard's search action twice.
 * With the field empty, the screen shows the prompt toast and stays open. With a keyword typed, it
 * finishes with RESULT_OK, returning the keyword under "result" and the int 2 under "type".
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.WorkSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.qualerix.dianshangbao.oawork.GlobalSearchActivity;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Free-text search: the keyword typed goes back to the screen that asked for it; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class WorkSearchTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theKeywordGoesBackToTheCaller() throws Exception {
        login(STAFF, STAFF_PW);
        GlobalSearchActivity search = open(GlobalSearchActivity.class, new Bundle());
        EditText key = (EditText) search.findViewById(R.id.key);

        // Firing the IME search action directly drives the field's editor-action listener without
        // a keyboard. idle() then lets any posted toast run before lastToast reads it.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("请输入关键词", lastToast());
        // The screen is not finishing, so an empty keyword was refused without closing it.
        assertFalse(search.isFinishing());

        key.setText("李客服");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("李客服", shadowOf(search).getResultIntent().getStringExtra("result"));
        // The default of 0 differs from the expected 2, so a missing "type" extra fails here
        // instead of passing silently.
        assertEquals(2, shadowOf(search).getResultIntent().getIntExtra("type", 0));
    }
}
