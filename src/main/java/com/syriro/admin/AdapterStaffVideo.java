/*
 * Lists videos as cards with a thumbnail, a title and a duration, and a tap opens the chat list
 * for that video under the "videoid" extra. Thumbnails are loaded through the shared image loader,
 * which is fetched again on each bind.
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

public class AdapterStaffVideo extends RecyclerView.Adapter<AdapterStaffVideo.MyviewHolder> {
    Context context;
    List<GetStaffVideo> getStaffVideos;
    ImageLoader imageLoader;

    public AdapterStaffVideo(Context context, List<GetStaffVideo> getStaffVideos) {
        this.context = context;
        this.getStaffVideos = getStaffVideos;
    }

    @Override
    public AdapterStaffVideo.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customvideolist,parent,false);
        return new AdapterStaffVideo.MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterStaffVideo.MyviewHolder holder, int position) {
        // The item is final so the click listener captures this row's video rather than the
        // holder's later contents.
        final GetStaffVideo getStaffVideo = getStaffVideos.get(position);
        imageLoader= ImageAdapter.getInstance(context).getImageLoader();
        // The launcher icon stands in while the thumbnail downloads, and the alert icon replaces
        // it if the download fails.
        imageLoader.get(getStaffVideo.getThumbnailURL(), ImageLoader.getImageListener(holder.pic,R.mipmap.ic_launcher,android.R.drawable.ic_dialog_alert));
        holder.value.setText(getStaffVideo.getValue());
        // The raw duration string follows a fixed label, so a value "12:30" displays as "Duration:
        // 12:30".
        holder.duration.setText("Duration: "+getStaffVideo.getDuration());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent staffchatlist = new Intent(v.getContext(),StaffChatList.class);
                staffchatlist.putExtra("videoid",getStaffVideo.getId());
                // CLEAR_TASK takes effect only with NEW_TASK, so the chat list opens in a fresh
                // task with the earlier screens removed.
                staffchatlist.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                staffchatlist.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(staffchatlist);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getStaffVideos.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView value;
        TextView duration;
        ImageView pic;
        CardView card;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            value=itemView.findViewById(R.id.value);
            duration=itemView.findViewById(R.id.duration);
            pic=itemView.findViewById(R.id.pic);
            // This reads the chaptercard id from this row layout, so customvideolist must define a
            // view with that id for clicks to attach.
            card=itemView.findViewById(R.id.chaptercard);
        }
    }
}
