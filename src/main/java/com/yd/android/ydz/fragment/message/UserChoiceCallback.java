/*
 * Links a dialog button to a user choice. When the dialog reports a result, it calls the inner
 * search-user fragment's handleUserChoice with the user it was created with. The result object is
 * cast to MessageDialog, so other dialog types fail the cast.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.framework.cloudapi.data.User;

final class UserChoiceCallback implements BaseDialog.Callback {
    private final ConversationChoiceFragment.InnerSearchUserFragment fragment;
    private final User user;

    private UserChoiceCallback(ConversationChoiceFragment.InnerSearchUserFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    public static BaseDialog.Callback create(ConversationChoiceFragment.InnerSearchUserFragment fragment, User user) {
        return new UserChoiceCallback(fragment, user);
    }

    @Override
    public void onResult(Object obj) {
        fragment.handleUserChoice(user, (MessageDialog) obj);
    }
}
