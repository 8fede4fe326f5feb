/*
 * Shows chapters as cards, each with a title and an image fetched through the shared Volley image
 * loader, and opens the video list for the chapter that is tapped. The adapter keeps the list it
 * is given and reads it by position, so the caller fills that same list.
 */
package com.syriro.admin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.syriro.ImageAdapter;
import com.syriro.R;

import java.util.List;

public class AdapterStaffChapter extends RecyclerView.Adapter<AdapterStaffChapter.MyviewHolder> {
    Context context;
    List<GetStaffChapter> getStaffChapters;
    ImageLoader imageLoader;

    public AdapterStaffChapter(Context context, List<GetStaffChapter> getStaffChapters) {
        this.context = context;
        this.getStaffChapters = getStaffChapters;
    }

    @Override
    public  AdapterStaffChapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customchapter,parent,false);
        return new AdapterStaffChapter.MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterStaffChapter.MyviewHolder holder, int position) {
        // The item is final so the click listener can capture it and send this row's id rather
        // than the id of whatever row the holder later shows.
        final GetStaffChapter getStaffChapter = getStaffChapters.get(position);
        imageLoader= ImageAdapter.getInstance(context).getImageLoader();
        // The launcher icon shows while the image loads, and the alert icon replaces it if the
        // load fails.
        imageLoader.get(getStaffChapter.getImage(), ImageLoader.getImageListener(holder.pic,R.mipmap.ic_launcher,android.R.drawable.ic_dialog_alert));
        holder.value.setText(getStaffChapter.getValue());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chapter id travels under the "chapterid" extra for the video list screen to
                // read.
                Intent videolist = new Intent(v.getContext(),StaffVideolist.class);
                videolist.putExtra("chapterid",getStaffChapter.getId());
                // CLEAR_TASK only works together with NEW_TASK, so the video list starts in a
                // fresh task and the screens behind it are dropped.
                videolist.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                videolist.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(videolist);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getStaffChapters.size();
    }

    /**
     * Looks up the title, image and card once for each inflated row, so binding does not search
     * the view tree again.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView value;
        ImageView pic;
        CardView card;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            value=itemView.findViewById(R.id.value);
            pic=itemView.findViewById(R.id.pic);
            card=itemView.findViewById(R.id.chaptercard);
        }
    }
}
