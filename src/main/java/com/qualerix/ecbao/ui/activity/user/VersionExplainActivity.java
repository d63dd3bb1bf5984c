package com.qualerix.ecbao.ui.activity.user;

import com.qualerix.ecbao.ui.activity.WebActivity;

/**
 * 版本说明：the bundled notes page given in the "url" extra, titled by the "title" extra.
 */
public class VersionExplainActivity extends WebActivity {
}
