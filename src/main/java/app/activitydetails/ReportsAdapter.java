package app.activitydetails;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * Lists reports. Tapping a row opens the report in a dialog, and the delete icon asks for
 * confirmation before passing the report id to callback. Entries with a null id are loader rows.
 */
public final class ReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String logTag = "#mainRepsAda";
    public ArrayList<ReportInfoModel> items;
    public final int loaderViewType;
    /**
     * May be null; the delete confirmation checks it before use.
     */
    public final Function1<String, Unit> callback;
    public final Context context;

    @Override
    public int getItemViewType(int i) {
        Object obj = this.items.get(i);
        if (((ReportInfoModel) obj).id != null) {
            return 0;
        }
        return this.loaderViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        String bindTag = this.logTag;
        ((AppUtils) null).logMessage(bindTag, "key", "onBindViewHolder() is invoked", "msg", bindTag, "onBindViewHolder() is invoked");
        // Loader rows get nothing bound beyond the log line.
        if (holder instanceof ReportViewHolder) {
            Object obj = this.items.get(pos);

            final ReportInfoModel report = (ReportInfoModel) obj;
            String createdOnTag = this.logTag;
            String createdOnMessage = ((AppUtils) null).newBuilder("createdOn is : ").append(report.utcCreatedOn).toString();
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
                String createdOnLabel = ((AppUtils) null).appendString(context, R.string.Report_created_on, labelBuilder, " ");
                // createdOn is read with the "yyyy-MM-dd HH:mm:ss" pattern for both the date part
                // and the time part.
                String datePart = Intrinsics.stringPlus(((DateFormatter) null).formatDayMonth(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), " ");
                StringBuilder sb = new StringBuilder();
                String atLabel = ((AppUtils) null).appendString(context, R.string.at, sb, " ");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The text reads label, date, the "at" label, then the time.
                SpannableString spannableString = new SpannableString(createdOnLabel + datePart + atLabel + ((DateFormatter) null).formatTime(createdOn, simpleDateFormat));
                // Only the created-on label, from index 0 to its length, gets the content colour;
                // the date and time keep the view's own colour.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_content_text)), 0, createdOnLabel.length(), 33);
                TextView textView = ((ReportViewHolder) holder).createdOnText;
                if (textView != null) {
                    textView.setText(spannableString);
                }
            } else if (((ReportViewHolder) holder).createdOnText != null) {
                ((ReportViewHolder) holder).createdOnText.setText("");
            }
            ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
            TextView textView2 = reportViewHolder.titleText;
            if (textView2 != null) {
                textView2.setText(report.title);
            }

            String startDate = report.startDate;
            String startTag = this.logTag;
            ((AppUtils) null).logObject("repStartDate is : ", startDate, startTag, "key", "msg", startTag);

            // Same rule as createdOn: a null or empty start date clears this line.
            boolean startDateMissing = true;
            if (!(startDate == null || startDate.length() == 0)) {
                startDateMissing = false;
            }

            if (!startDateMissing) {
                StringBuilder fromBuilder = new StringBuilder();
                String fromLabel = ((AppUtils) null).appendString(context, R.string.From, fromBuilder, " ");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedStartDate;
                if (startDate != null) {
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM, yyyy");
                    try {
                        // Converts "yyyy-MM-dd HH:mm:ss" to "dd MMM, yyyy", dropping the time; a
                        // value that cannot be parsed is shown as it came.
                        formattedStartDate = simpleDateFormat2.format(simpleDateFormat.parse(startDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        formattedStartDate = startDate;
                    }
                } else {
                    formattedStartDate = null;
                }
                String j3 = Intrinsics.stringPlus(formattedStartDate, " ");
                SpannableString spannableString2 = new SpannableString(((AppUtils) null).concat(fromLabel, j3));

                // Both spans cover only the label prefix, so the date itself stays unstyled.
                spannableString2.setSpan(new StyleSpan(2), 0, fromLabel.length(), 33);
                spannableString2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_content_text)), 0, fromLabel.length(), 33);
                TextView textView3 = reportViewHolder.startDateText;
                if (textView3 != null) {
                    textView3.setText(spannableString2);
                }
            } else if (reportViewHolder.startDateText != null) {
                reportViewHolder.startDateText.setText("");
            }
            String endDate = report.endDate;
            String endTag = this.logTag;
            ((AppUtils) null).logObject("repEndDate is : ", endDate, endTag, "key", "msg", endTag);

            boolean endDateMissing = true;
            if (!(endDate == null || endDate.length() == 0)) {
                endDateMissing = false;
            }

            // The end date follows the start-date rules, using the "To" label.
            if (!endDateMissing) {
                StringBuilder toBuilder = new StringBuilder();
                String toLabel = ((AppUtils) null).appendString(context, R.string.To, toBuilder, " ");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedEndDate;
                if (endDate != null) {
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM, yyyy");
                    try {
                        formattedEndDate = simpleDateFormat2.format(simpleDateFormat.parse(endDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        formattedEndDate = endDate;
                    }
                } else {
                    formattedEndDate = null;
                }
                String j4 = Intrinsics.stringPlus(formattedEndDate, " ");
                SpannableString spannableString3 = new SpannableString(((AppUtils) null).concat(toLabel, j4));

                spannableString3.setSpan(new StyleSpan(2), 0, toLabel.length(), 33);
                spannableString3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_content_text)), 0, toLabel.length(), 33);
                TextView textView4 = reportViewHolder.endDateText;
                if (textView4 != null) {
                    textView4.setText(spannableString3);
                }
            } else if (reportViewHolder.endDateText != null) {
                reportViewHolder.endDateText.setText("");
            }
            RelativeLayout relativeLayout = reportViewHolder.rootLayout;
            if (relativeLayout != null) {
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The id comes from the report captured when this row was bound.
                        String id = report.id;
                        String tag = logTag;
                        String message = "showRepWebView() is called for rep_id : " + id;
                        Log.d(tag, message);
                        // A new dialog is built on every tap.
                        Dialog dialog = new Dialog(context, R.style.style_dialog_terms);
                        Window window = dialog.getWindow();
                        // Colour the status bar with the theme colour
                        if (Build.VERSION.SDK_INT >= 21) {
                            if (window != null) {
                                window.clearFlags(67108864);
                            }
                            if (window != null) {
                                window.addFlags(Integer.MIN_VALUE);
                            }
                            if (window != null) {
                                window.setStatusBarColor(context.getResources().getColor(R.color.color_theme));
                            }
                        }
                        // Content is set before any findViewById call, because the dialog has no
                        // child views until then.
                        dialog.setContentView(R.layout.layout_report);

                        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_nav_icon);
                        if (imageView != null) {
                            imageView.setOnClickListener(new DialogDismissListener(dialog));
                        }
                        WebviewFrame webviewfr = (WebviewFrame) dialog.findViewById(R.id.frame_web_view);
                        if (webviewfr != null) {
                            // The report page is addressed by appending the id to the path.
                            webviewfr.loadUrl(AppConfig.serverUrl + "/admin/view-report/" + id);
                        }

                        Button button = (Button) dialog.findViewById(R.id.btn_download);
                        if (button != null) {
                            // The download button opens the PDF for the same id outside the app.
                            button.setOnClickListener(new PdfOpenClickListener(ReportsAdapter.this, id));
                        }

                        dialog.show();
                    }
                });
            }

            ImageView imageView2 = reportViewHolder.deleteButton;
            if (imageView2 != null) {
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The confirmation dialog is rebuilt on every tap.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ReportsAdapter.this.context);
                        builder.setCancelable(true);
                        String question = ReportsAdapter.this.context.getString(R.string.Are_you_sure_you_want_to_delete_the_report);
                        builder.setMessage(question);
                        builder.setPositiveButton(ReportsAdapter.this.context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Yes forwards report.id only when a callback was given.
                                Function1<String, Unit> listener = callback;
                                if (listener != null) {
                                    listener.invoke(report.id);
                                }
                            }
                        });
                        // The No listener does nothing.
                        builder.setNegativeButton(ReportsAdapter.this.context.getString(R.string.No), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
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
        // Entries with a null id use view type 1.
        this.loaderViewType = 1;
        setHasStableIds(false);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return (long) i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View loaderView;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Type 0 is a report row; every other type falls back to the loader layout.
        if (i == 0) {
            View itemView = inflater.inflate(R.layout.layout_report_list_item, viewGroup, false);
            return new ReportViewHolder(itemView);
        }
        if (i == this.loaderViewType) {
            loaderView = inflater.inflate(R.layout.layout_loader_pagination, viewGroup, false);
            return new LoaderViewHolder(loaderView);
        }
        loaderView = inflater.inflate(R.layout.layout_loader_pagination, viewGroup, false);

        return new LoaderViewHolder(loaderView);
    }

    /**
     * A field is null when the layout lacks its id; binding checks each one before use.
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
            rootLayout = (RelativeLayout) view.findViewById(R.id.root_parent);
            createdOnText = (TextView) view.findViewById(R.id.tv_created_at);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            startDateText = (TextView) view.findViewById(R.id.tv_act_start_time);
            endDateText = (TextView) view.findViewById(R.id.tv_act_end_time);
            deleteButton = (ImageView) view.findViewById(R.id.img_delete);
        }
    }

    public static final class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View view) {
            super(view);
        }
    }
}
