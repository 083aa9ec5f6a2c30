/*
 * Singleton of UI helpers that normalizes phone numbers, keeps at most one progress dialog in a
 * static field, and builds the subscription offer dialog. showProgress and dismissProgress share
 * progressDialog, so a second showProgress replaces the open dialog instead of stacking another
 * one. showSubscriptionDialog inflates its layout and wires the logout and proceed views to the
 * given callbacks through LogoutClickListener and ProceedClickListener. It then writes a price
 * line built from the first two SKU entries.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.android.billingclient.api.SkuDetails;
import com.fentatro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogHelper {
    public static boolean isLoading;
    public static final DialogHelper INSTANCE = new DialogHelper();
    /**
     * Holds the single progress dialog currently shown. It is null when none is open, and
     * dismissProgress resets it to null.
     */
    public static AlertDialog progressDialog;

    // Drops a leading '+' (when removePlus is set), leading zeros, spaces and other non-digit characters
    public final String formatPhoneNumber(String phone, boolean removePlus) {
        Log.d("#mainCommon", "boardExam() is called with phone : " + phone);
        // A null phone gives null. An empty string gives an empty string, because the loop below
        // never runs.
        if (phone == null) {
            return null;
        }
        // Characters are copied into a mutable list so the ListIterator can remove them in place
        // while scanning.
        ArrayList<Character> chars = new ArrayList<>();
        for (char ch : phone.toCharArray()) {
            chars.add(Character.valueOf(ch));
        }
        Log.d("#mainCommon", "list is : " + chars);
        ListIterator<Character> iterator = chars.listIterator();
        Log.d("#mainCommon", "itr is : " + iterator);
        // set when a leading zero is removed; further zeros are dropped until another character is met
        boolean afterLeadingZero = false;
        while (iterator.hasNext()) {
            Log.d("#mainCommon", "yeahhhh it has next");
            int index = iterator.nextIndex();
            Log.d("#mainCommon", "index is : " + index);
            char ch = iterator.next();
            Log.d("#mainCommon", "ch is : " + ch);
            // Removing at index 0 makes the next character index 0 again, so every leading zero
            // and every leading non-digit (but a kept '+') goes through this branch.
            if (index == 0) {
                Log.d("#mainCommon", "case 1");
                if (ch == '+' && removePlus) {
                    Log.d("#mainCommon", "case 2");
                    iterator.remove();
                }
                if (ch == '0') {
                    Log.d("#mainCommon", "case 3");
                    iterator.remove();
                    afterLeadingZero = true;
                }
                if (ch != '+' && !Character.isDigit(ch)) {
                    iterator.remove();
                } else if (ch != '0') {
                    afterLeadingZero = false;
                }
                // A removed space leaves afterLeadingZero unchanged, so zeros after it are still
                // dropped: "0 0 5" becomes "5"; a kept first digit ends them: "0505" becomes "505".
                continue;
            }
            Log.d("#mainCommon", "case 4");
            if (afterLeadingZero && ch == '0') {
                Log.d("#mainCommon", "case 5");
                iterator.remove();
                continue;
            }
            Log.d("#mainCommon", "case 6");
            // Past the first position a '+' counts as a non-digit and is dropped too. With
            // removePlus false, "+1+2" becomes "+12".
            if (ch == ' ' || !Character.isDigit(ch)) {
                iterator.remove();
            }
            afterLeadingZero = false;
        }
        Log.d("#mainCommon", "list is : " + chars.toString());
        // The surviving characters are joined back in their original order.
        StringBuilder builder = new StringBuilder();
        for (Character character : chars) {
            builder.append(character.charValue());
        }
        Log.d("#mainCommon", "builder is : " + builder);
        Log.d("#mainCommon", "builder.toString() is : " + builder.toString());
        return builder.toString();
    }

    /**
     * Builds a non-cancelable, untitled, full-screen dialog with a transparent background from the
     * progress layout, and shows it. If a dialog is already stored, it is dismissed first and the
     * method calls itself once with the field now null, so only one dialog is ever kept.
     */
    public final void showProgress(Activity act) {
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(act).setView(R.layout.layout_progress_bar);
            progressDialog = builder.create();
            // With setCancelable(false) the back button cannot close the dialog; only
            // dismissProgress removes it.
            progressDialog.setCancelable(false);
            if (progressDialog != null) {
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            Window window = progressDialog != null ? progressDialog.getWindow() : null;
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (progressDialog != null) {
                progressDialog.show();
                return;
            }
            return;
        }
        // dismissProgress sets the field to null, so the recursive call takes the creation branch
        // and the recursion stops after one level.
        dismissProgress();
        showProgress(act);
    }

    public final void dismissProgress() {
        AppCompatDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows a full-screen, untitled dialog from the subscription layout. The cancelable flag
     * decides both whether the dialog can be cancelled and whether the logout link is visible.
     */
    public final void showSubscriptionDialog(Context context, List<SkuDetails> list, Function1<? super Integer, Unit> reqTypeListener, Function0<Unit> logoutListener, boolean cancelable) {
        Log.d("#mainCommon", "showSubscriptionDialog()O is called");
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // If the service is not a LayoutInflater, dialogView stays null. Every lookup below is
        // then skipped, and the dialog is shown without its content.
        Object systemService = context.getSystemService("layout_inflater");
        if (!(systemService instanceof LayoutInflater)) {
            systemService = null;
        }
        LayoutInflater layoutInflater = (LayoutInflater) systemService;
        View dialogView = layoutInflater != null ? layoutInflater.inflate(R.layout.layout_subscription_dialog, null) : null;
        dialog.setView(dialogView);
        // A cancelable dialog hides the logout link (8 is View.GONE). A non-cancelable one shows
        // it (0 is View.VISIBLE).
        if (cancelable) {
            if (dialogView != null) {
                TextView logoutView = (TextView) dialogView.findViewById(R.id.tv_logout);
                if (logoutView != null) {
                    logoutView.setVisibility(8);
                }
            }
            dialog.setCancelable(true);
        } else {
            if (dialogView != null) {
                TextView logoutView = (TextView) dialogView.findViewById(R.id.tv_logout);
                if (logoutView != null) {
                    logoutView.setVisibility(0);
                }
            }
            dialog.setCancelable(false);
        }
        // 1 is Window.FEATURE_NO_TITLE, and it is requested before show() is called.
        dialog.requestWindowFeature(1);
        Window window = dialog.getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT, used for both width and height.
            window.setLayout(-1, -1);
        }
        if (window != null) {
            // Color 0 is fully transparent.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        if (dialogView != null) {
            TextView logoutView = (TextView) dialogView.findViewById(R.id.tv_logout);
            if (logoutView != null) {
                // A logout click only runs logoutListener; this listener does not dismiss the
                // dialog.
                logoutView.setOnClickListener(new LogoutClickListener(logoutListener));
            }
        }
        if (dialogView != null) {
            Button button = (Button) dialogView.findViewById(R.id.btn_proceed_to_pay);
            if (button != null) {
                // A proceed click reports payment type 1 and then closes this dialog.
                button.setOnClickListener(new ProceedClickListener(reqTypeListener, dialog));
            }
        }
        // Builds one label per SKU, in list order.
        ArrayList priceLabels = new ArrayList();
        for (SkuDetails skuDetails : list) {
            String skuLog = "price : " + skuDetails.getSku();
            Log.d("#mainCommon", skuLog);
            String priceLog = "price : " + skuDetails.getPrice();
            Log.d("#mainCommon", priceLog);
            StringBuilder label = new StringBuilder(skuDetails.getPrice());
            // Only these two getSku() values get a suffix; any other entry's label is the getPrice() text
            // alone.
            if (skuDetails.getSku().equals("monthly_prod_track.and.assess")) {
                label.append("/month");
            }
            if (skuDetails.getSku().equals("yearly_prod_track.and.assess")) {
                label.append("/year.");
            }
            priceLabels.add(label.toString());
        }
        // Only the first two labels are used, so the list must hold at least two entries or get(1)
        // throws IndexOutOfBoundsException. With labels "P/month" and "Q/year.", the text is the
        // subscribe string, a space, then "P/month(or)  Q/year." with two spaces before Q.
        String priceInfo = context.getString(R.string.Subscribe_for_1) + ' ' + ((String) priceLabels.get(0)) + "(or) " + " " + ((String) priceLabels.get(1));
        if (dialogView != null) {
            TextView priceInfoView = (TextView) dialogView.findViewById(R.id.tv_price_info);
            if (priceInfoView != null) {
                priceInfoView.setText(priceInfo);
            }
        }
        dialog.show();
    }

    // Default-argument variant: bit 0x10 of mask selects the default (false) for cancelable
    public static void showSubscriptionDialog$default(DialogHelper dialogHelper, Context context, List list, Function1 reqTypeListener, Function0 logoutListener, boolean cancelable, int mask) {
        // 16 is bit 0x10, so any mask with that bit forces false whatever cancelable holds. Other
        // mask bits do not affect this call.
        boolean useCancelable = (mask & 16) != 0 ? false : cancelable;
        dialogHelper.showSubscriptionDialog(context, list, reqTypeListener, logoutListener, useCancelable);
    }
}
