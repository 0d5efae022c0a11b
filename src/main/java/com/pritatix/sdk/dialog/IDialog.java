/*
 * Operations that SDK dialogs share, including a name that can be set and read back.
 */
package com.pritatix.sdk.dialog;

/**
 * SDK 弹窗的统一接口
 */
public interface IDialog {

    void show();

    void dismiss();

    void hide();

    void display();

    void setIDialogName(String iDialogName);

    String getIDialogName();
}
