/*
 * 替身：第三方信息共享清单插件。显示一个带清单标题的普通弹窗。
 */
package com.pritatix.sdk.plug;

public class ThirdPartyCollection extends PrivacyCollection {

    @Override
    protected String getListTitle() {
        return "第三方信息共享清单";
    }
}
