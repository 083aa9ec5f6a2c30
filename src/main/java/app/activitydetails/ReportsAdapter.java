/*
 * Shows a paged list of reports: an entry with a null id becomes a loader row, and every other
 * entry becomes a report card. Binding a card fills its created-on line, title, and from and to
 * date lines, and clears any line whose source is null or empty. Tapping a card opens the report's
 * web view in a full-screen dialog, whose download button opens the PDF through
 * PdfOpenClickListener. The delete icon asks for confirmation before passing the report id to the
 * callback. Entries live in the public items list, and no method here adds or removes them.
 */
package app.activitydetails;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatro.R;
import com.fentatro.views.WebviewFrame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.model.ReportInfoModel;
import app.util.DateFormatter;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.config.AppConfig;

public final class ReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String logTag = "#mainRepsAda";
    /**
     * Rows in display order, where a null id marks the loader row.
     */
    public ArrayList<ReportInfoModel> items;
    /**
     * Set to 1 in the constructor. Entries with a null id use it, and real reports use 0.
     */
    public final int loaderViewType;
    /**
     * Receives a report id after the user confirms deletion. When it is null, confirming does
     * nothing.
     */
    public final Function1<String, Unit> callback;
    public final Context context;

    @Override
    public int getItemViewType(int position) {
        Object item = this.items.get(position);
        // Only the id decides the type, so any row bound to a ReportViewHolder has a non-null
        // report.id.
        if (((ReportInfoModel) item).id != null) {
            return 0;
        }
        return this.loaderViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        String bindTag = this.logTag;
        // Logged on every bind, loader rows included.
        AppUtils.logMessage(bindTag, "key", "onBindViewHolder() is invoked", "msg", bindTag, "onBindViewHolder() is invoked");
        if (holder instanceof ReportViewHolder) {
            Object item = this.items.get(pos);

            final ReportInfoModel report = (ReportInfoModel) item;
            String createdOnTag = this.logTag;
            String createdOnMessage = AppUtils.newBuilder("createdOn is : ").append(report.utcCreatedOn).toString();
            Log.d(createdOnTag, createdOnMessage);

            // Null and empty both count as missing; the created-on line is set only when a value
            // is present, and cleared otherwise so a reused row keeps no earlier date.
            String createdOn = report.utcCreatedOn;
            boolean createdOnMissing = true;
            if (!(createdOn == null || createdOn.length() == 0)) {
                createdOnMissing = false;
            }

            if (!createdOnMissing) {
                StringBuilder labelBuilder = new StringBuilder();
                // The label comes from the Report_created_on string through appendString, and its
                // length later bounds the coloured span.
                String createdOnLabel = AppUtils.appendString(context, R.string.Report_created_on, labelBuilder, " ");
                String datePart = Intrinsics.stringPlus(DateFormatter.formatDayMonth(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), " ");
                StringBuilder atBuilder = new StringBuilder();
                String atLabel = AppUtils.appendString(context, R.string.at, atBuilder, " ");
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The line reads label, day and month, the "at" word, then the time. Both date
                // parts are given the same created-on value and a year-month-day
                // hour-minute-second pattern.
                SpannableString spannableString = new SpannableString(createdOnLabel + datePart + atLabel + DateFormatter.formatTime(createdOn, inputDateFormat));
                // Only the label is coloured; the date and time keep the TextView's own colour.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_content_text)), 0, createdOnLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView createdOnTextView = ((ReportViewHolder) holder).createdOnText;
                if (createdOnTextView != null) {
                    createdOnTextView.setText(spannableString);
                }
            } else if (((ReportViewHolder) holder).createdOnText != null) {
                ((ReportViewHolder) holder).createdOnText.setText("");
            }
            ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
            TextView titleTextView = reportViewHolder.titleText;
            if (titleTextView != null) {
                // The title is set as given, and a null title shows as empty.
                titleTextView.setText(report.title);
            }

            String startDate = report.startDate;
            String startTag = this.logTag;
            AppUtils.logObject("repStartDate is : ", startDate, startTag, "key", "msg", startTag);

            // Same rule as createdOn: a null or empty start date clears this line.
            boolean startDateMissing = true;
            if (!(startDate == null || startDate.length() == 0)) {
                startDateMissing = false;
            }

            if (!startDateMissing) {
                StringBuilder fromBuilder = new StringBuilder();
                String fromLabel = AppUtils.appendString(context, R.string.From, fromBuilder, " ");
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedStartDate;
                if (startDate != null) {
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMM, yyyy");
                    try {
                        // Converts "yyyy-MM-dd HH:mm:ss" to "dd MMM, yyyy", dropping the time; a
                        // value that cannot be parsed is shown as it came.
                        formattedStartDate = outputDateFormat.format(inputDateFormat.parse(startDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        formattedStartDate = startDate;
                    }
                } else {
                    formattedStartDate = null;
                }
                // A trailing space follows the date.
                String startDateText = Intrinsics.stringPlus(formattedStartDate, " ");
                SpannableString startDateSpan = new SpannableString(AppUtils.concat(fromLabel, startDateText));

                // The italic style and the colour both cover only the From label, from 0 to its
                // length; the date after it keeps the default style.
                startDateSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, fromLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startDateSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_content_text)), 0, fromLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView startDateTextView = reportViewHolder.startDateText;
                if (startDateTextView != null) {
                    startDateTextView.setText(startDateSpan);
                }
            } else if (reportViewHolder.startDateText != null) {
                reportViewHolder.startDateText.setText("");
            }
            String endDate = report.endDate;
            String endTag = this.logTag;
            AppUtils.logObject("repEndDate is : ", endDate, endTag, "key", "msg", endTag);

            boolean endDateMissing = true;
            if (!(endDate == null || endDate.length() == 0)) {
                endDateMissing = false;
            }

            if (!endDateMissing) {
                StringBuilder toBuilder = new StringBuilder();
                // The end line mirrors the start line with the To label. The date drops its time
                // part, and an unparseable value is shown as it came.
                String toLabel = AppUtils.appendString(context, R.string.To, toBuilder, " ");
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedEndDate;
                if (endDate != null) {
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMM, yyyy");
                    try {
                        formattedEndDate = outputDateFormat.format(inputDateFormat.parse(endDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        formattedEndDate = endDate;
                    }
                } else {
                    formattedEndDate = null;
                }
                String endDateText = Intrinsics.stringPlus(formattedEndDate, " ");
                SpannableString endDateSpan = new SpannableString(AppUtils.concat(toLabel, endDateText));

                endDateSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, toLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                endDateSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_content_text)), 0, toLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView endDateTextView = reportViewHolder.endDateText;
                if (endDateTextView != null) {
                    endDateTextView.setText(endDateSpan);
                }
            } else if (reportViewHolder.endDateText != null) {
                reportViewHolder.endDateText.setText("");
            }
            RelativeLayout rootLayout = reportViewHolder.rootLayout;
            if (rootLayout != null) {
                // Tapping a row opens the report full screen in a new Dialog each time, using the
                // style given here.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        String id = report.id;
                        String tag = logTag;
                        String message = "showRepWebView() is called for rep_id : " + id;
                        Log.d(tag, message);
                        Dialog dialog = new Dialog(context, R.style.style_dialog_terms);
                        Window window = dialog.getWindow();
                        // Colour the status bar with the theme colour
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (window != null) {
                                // The translucent status flag must be cleared and system bar
                                // backgrounds turned on for setStatusBarColor to take effect.
                                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            }
                            if (window != null) {
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            }
                            if (window != null) {
                                window.setStatusBarColor(context.getResources().getColor(R.color.color_theme));
                            }
                        }
                        // Content is set before the lookups below, because findViewById on a
                        // Dialog searches only its installed content.
                        dialog.setContentView(R.layout.layout_report);

                        ImageView navIconView = dialog.findViewById(R.id.img_nav_icon);
                        if (navIconView != null) {
                            navIconView.setOnClickListener(new DialogDismissListener(dialog));
                        }
                        WebviewFrame webViewFrame = dialog.findViewById(R.id.frame_web_view);
                        if (webViewFrame != null) {
                            // Loads the server's report view page for this id. The id is non-null
                            // here because only rows with an id are report rows.
                            webViewFrame.loadUrl(AppConfig.serverUrl + "/admin/view-report/" + id);
                        }

                        Button button = dialog.findViewById(R.id.btn_download);
                        if (button != null) {
                            // The download button opens the same report as a PDF through
                            // PdfOpenClickListener.
                            button.setOnClickListener(new PdfOpenClickListener(ReportsAdapter.this, id));
                        }

                        dialog.show();
                    }
                });
            }

            ImageView deleteImageView = reportViewHolder.deleteButton;
            if (deleteImageView != null) {
                deleteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Deletion always asks first. The row is not removed here; only the id is
                        // handed on.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ReportsAdapter.this.context);
                        builder.setCancelable(true);
                        String question = ReportsAdapter.this.context.getString(R.string.Are_you_sure_you_want_to_delete_the_report);
                        builder.setMessage(question);
                        builder.setPositiveButton(ReportsAdapter.this.context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Function1<String, Unit> listener = callback;
                                if (listener != null) {
                                    // Uses the report captured at bind time, so the id is that of
                                    // the row as it was bound.
                                    listener.invoke(report.id);
                                }
                            }
                        });
                        // The No button does nothing beyond the dialog closing itself.
                        builder.setNegativeButton(ReportsAdapter.this.context.getString(R.string.No), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    }
                });
            }
        }
    }

    public ReportsAdapter(Context ctx, Function1<? super String, Unit> callback) {
        this.context = ctx;
        this.callback = (Function1<String, Unit>) callback;
        this.items = new ArrayList<>();
        this.loaderViewType = 1;
        // Ids are not declared stable, so RecyclerView does not rely on the position values that
        // getItemId returns.
        setHasStableIds(false);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View loaderView;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.layout_report_list_item, viewGroup, false);
            return new ReportViewHolder(itemView);
        }
        // Every type other than 0 gets the pagination loader layout.
        if (viewType == this.loaderViewType) {
            loaderView = inflater.inflate(R.layout.layout_loader_pagination, viewGroup, false);
            return new LoaderViewHolder(loaderView);
        }
        loaderView = inflater.inflate(R.layout.layout_loader_pagination, viewGroup, false);

        return new LoaderViewHolder(loaderView);
    }

    /**
     * A field is null when the row layout lacks its id, and binding checks each one before use.
     */
    public static final class ReportViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView createdOnText;
        public TextView titleText;
        public TextView startDateText;
        public TextView endDateText;
        public ImageView deleteButton;

        public ReportViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root_parent);
            createdOnText = view.findViewById(R.id.tv_created_at);
            titleText = view.findViewById(R.id.tv_title);
            startDateText = view.findViewById(R.id.tv_act_start_time);
            endDateText = view.findViewById(R.id.tv_act_end_time);
            deleteButton = view.findViewById(R.id.img_delete);
        }
    }

    /**
     * Pagination loader row with no fields; binding leaves it alone.
     */
    public static final class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View view) {
            super(view);
        }
    }
}
