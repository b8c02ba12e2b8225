/*
 * A RecyclerView adapter that shows contact rows. usersList and selected_usersList are public and
 * get replaced directly by the activity, followed by a notify call. A row is highlighted when
 * selectAll is set or its isCheckd flag is true. Item clicks are forwarded to a ClickListener, and
 * keepSelection carries a selection over to reloaded rows by matching ids.
 */
package com.sg.garvira.applock.SecureCall;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sg.garvira.applock.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

    public List<Contact_Info> usersList = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Unlike selectAll, this flag is not read by the adapter's binding or counting code.
     */
    boolean edit = true;
    Context context;
    CallDataBase dbclass;
    public boolean selectAll = false;
    public List<Contact_Info> selected_usersList = new ArrayList<>();
    String number;
    public Adapter(Context ctx, List<Contact_Info> userlist) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        dbclass = new CallDataBase(ctx);
        this.usersList = userlist;

    }

    public Adapter(Context ctx, List<Contact_Info> userlist, List<Contact_Info> selected_userList) {

        this.usersList = userlist;
        this.selected_usersList = selected_userList;

        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        dbclass = new CallDataBase(ctx);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Holds the position bound most recently, written in onBindViewHolder. addItem uses it as the
     * new row's id.
     */
    int position;

    /**
     * Adds a row whose name is the phone number and whose id is the position bound last, then
     * announces the insert at the final index.
     */
    public void addItem(String ph_no) {
        Contact_Info contact_info = new Contact_Info();
        contact_info.name = ph_no;
        contact_info.id = position;
        usersList.add(contact_info);
        notifyItemInserted(getItemCount() - 1);
    }


    /**
     * Reloaded rows are new objects: the kept selection moves onto them, checked, and the
     * selection of the new rows is returned.
     */
    public static List<Contact_Info> keepSelection(List<Contact_Info> rows, List<Contact_Info> selected) {
        // Nested scan over rows × selected. A row is added once for each selected entry with its
        // id, so duplicate ids in the old selection give duplicates in the result. For example,
        // rows with ids [1, 2, 3] and a selection holding id 3 return just the new row 3, now
        // checked.
        List<Contact_Info> kept = new ArrayList<>();
        for (Contact_Info row : rows)
            for (Contact_Info old : selected)
                if (old.id == row.id) {
                    row.isCheckd = true;
                    kept.add(row);
                }
        return kept;
    }

    /**
     * A null listener is ignored, so a listener that is already set cannot be cleared through this
     * method.
     */
    public void setClickListner(ClickListener clickListner) {
        if (clickListner != null) {
            this.clickListener = clickListner;
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        this.position = position;
        Contact_Info current = usersList.get(position);

        holder.name.setText(current.name);
        holder.number.setText(current.Ph_number);

        // selectAll highlights every row whatever its flag. Otherwise each row follows its own
        // isCheckd, and unchecked rows are reset to white because row views get reused.
        if (selectAll) {
            holder.item_list.setBackgroundColor(Color.parseColor("#cccccc"));
        } else {

            if (current.isCheckd) {
                holder.item_list.setBackgroundColor(Color.parseColor("#cccccc"));
            } else {
                holder.item_list.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }


    public interface ClickListener {
        void onclick(View view, int position);

        void setVisible();
    }

    ClickListener clickListener;

    /**
     * The whole row view is clickable, and a click is forwarded with the holder's current
     * position.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name, number;
        public RelativeLayout item_list;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = itemView.findViewById(R.id.c_name);
            number = itemView.findViewById(R.id.number);

            item_list = itemView.findViewById(R.id.list_item);
        }

        @Override
        public void onClick(View view) {

            if (clickListener != null) {
                clickListener.onclick(view, getPosition());
            }
        }
    }

}
