/*
 * Lists calendar accounts as rows of account names and reports the calId of a tapped row through
 * the optional onItemSelected callback. The adapter reads rows from its own `items` list rather
 * than from the ArrayAdapter's storage, so callers fill `items`, and getCount follows its size.
 */
package app.activitydetails

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.model.AvailableAccountsData
import com.fentatro.R

internal class CalendarNameAdapter(
        ctx: Context,
        private val onItemSelected: ((rowId: Long) -> Unit)?
) : ArrayAdapter<AvailableAccountsData>(ctx, R.layout.cal_name_list_item) {

    private val context: Context = ctx
    @JvmField var items: ArrayList<AvailableAccountsData> = ArrayList()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Each call inflates a fresh row and ignores convertView, so every row's tap handler is
        // bound to the data at its own position.
        val rowData = items[position]

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("ViewHolder") val rowView = inflater.inflate(R.layout.cal_name_list_item, parent, false)

        val tvAccountName = rowView.findViewById<TextView>(R.id.tv_cal_account_name)
        tvAccountName?.text = rowData.calAccountName.toString()
        tvAccountName?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemSelected?.invoke(rowData.calId)
            }
        })

        return rowView
    }

    override fun getCount(): Int {
        return items.size
    }

}
