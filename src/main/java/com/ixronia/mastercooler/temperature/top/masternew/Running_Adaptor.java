/*
 * Binds MainActivity.runningList to a RecyclerView. Each row shows an item's label, memory size,
 * icon and checked state, and the item count is the list's current size. Rows read the static list
 * by position on every bind, so changes to the list show only after the adapter is notified.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class Running_Adaptor extends RecyclerView.Adapter<Running_Adaptor.MyViewHolder> {
    Context context;
    LayoutInflater mInflator;

    public Running_Adaptor(Context context) {
        this.context = context;
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the root layout parameters from the row XML are not
        // applied against the RecyclerView.
        View view = mInflator.inflate(R.layout.running_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(MainActivity.runningList.get(position).getLabel());
        // Shows the raw size that process_memory set, or the field's default when no size was
        // stored.
        holder.app_size.setText(""+MainActivity.runningList.get(position).getSize());
        holder.icon.setBackgroundDrawable(MainActivity.runningList.get(position).getIcon());
        // Both branches set the box so a recycled row never keeps the checked state of its
        // previous item.
        if ((MainActivity.runningList.get(position).isChk()) == true) {
            holder.chk.setChecked(true);
        } else {
            holder.chk.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return MainActivity.runningList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView icon;
        private final CheckBox chk;
        private final TextView app_size;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView5);
            icon = (ImageView) itemView.findViewById(R.id.imageView2);
            chk = (CheckBox) itemView.findViewById(R.id.checkBox);
            app_size = (TextView) itemView.findViewById(R.id.sizeTxt);
            title.setTypeface(App.RobotoRegular);
        }
    }
}
