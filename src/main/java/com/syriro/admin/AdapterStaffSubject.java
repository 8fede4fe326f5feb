/*
 * Lists subjects as cards that show each subject's name. Tapping a card opens the chapter screen
 * for that subject and passes its id under the "subid" extra, which StaffChapter reads in
 * onCreate.
 */
package com.syriro.admin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.R;

import java.util.List;

public class AdapterStaffSubject extends RecyclerView.Adapter<AdapterStaffSubject.MyviewHolder> {
    Context context;
    List<Getsubjects> getsubjects;

    public AdapterStaffSubject(Context context, List<Getsubjects> getsubjects) {
        this.context = context;
        this.getsubjects = getsubjects;
    }

    @Override
    public  AdapterStaffSubject.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_subjecs,parent,false);
        return new AdapterStaffSubject.MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterStaffSubject.MyviewHolder holder, int position) {
        // The item is final so the listener below sends this row's id even after the holder is
        // rebound to another subject.
        final Getsubjects getSubjects = getsubjects.get(position);
        // Only the name is shown; the id is kept for the click.
        holder.sub.setText(getSubjects.getValue());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent staffchapter = new Intent(v.getContext(),StaffChapter.class);
                staffchapter.putExtra("subid",getSubjects.getId());
                // With NEW_TASK present, CLEAR_TASK removes the current task's screens, so
                // pressing back on the chapter screen goes through its own handler.
                staffchapter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                staffchapter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(staffchapter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getsubjects.size();
    }

    /**
     * Caches the name text and the clickable card of one subject row.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView sub;
        CardView card;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            sub = itemView.findViewById(R.id.sub);
            card= itemView.findViewById(R.id.card);
        }
    }
}
