/*
 * Runs one conversation between the signed-in user and one partner about one video, using the
 * Firebase Realtime Database. The user's mobile comes from the "data" shared preferences, and the
 * partner id and video id come from the launching intent. Messages appear live from
 * chats/videoid/mobile/partner. Sending writes one copy there and, once that succeeds, a second
 * copy under chats/videoid/partner/mobile, so each side reads its own copy of the thread.
 */
package com.syriro.admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class ChatArea extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    private RecyclerView chatList;
    private EditText textarea;
    private ImageView send;
    private DatabaseReference ref,ownCopy,shownMessages,partnerCopy;
    private String chatid,videoid,mobile,name,staffMobile;
    private FirebaseRecyclerAdapter<GetChatmsg,chatholder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_area);
        // Both extras are required, because a missing one makes toString throw; StaffChatList
        // passes the partner's database key as "chaterid".
        chatid=getIntent().getExtras().get("chaterid").toString();
        videoid=getIntent().getExtras().get("videoid").toString();

        chatList= findViewById(R.id.chats);
        chatList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(false);
        // Stacking from the end keeps the newest messages at the bottom, next to the input box,
        // since push keys sort in the order they were made.
        linearLayoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(linearLayoutManager);


        textarea=findViewById(R.id.messageArea);
        send=findViewById(R.id.sendButton);
        ref= FirebaseDatabase.getInstance().getReference();
        sharedPreferences=getSharedPreferences("data",MODE_PRIVATE);
        mobile=sharedPreferences.getString("mobile", "");
        name=sharedPreferences.getString("name", "");
        ChatDisplay();


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
                // The box is cleared right after sendMsg has read its text, while the database
                // writes finish in the background.
                textarea.setText("");
            }
        });

    }

    private void ChatDisplay() {

        // Reads the user's own copy of the thread, and keepSynced keeps that node cached and
        // refreshed even while no listener is attached.
        shownMessages= ref.child("chats").child(videoid).child(mobile).child(chatid);
        shownMessages.keepSynced(true);
        FirebaseRecyclerOptions<GetChatmsg> options=new FirebaseRecyclerOptions.Builder<GetChatmsg>().setQuery(shownMessages,GetChatmsg.class).build();
        adapter = new FirebaseRecyclerAdapter<GetChatmsg, chatholder>(options) {
            @NonNull
            @Override
            public chatholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.customchat,parent,false);
                return new chatholder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull chatholder holder, int position, @NonNull GetChatmsg model) {
                // Each row is made non-recyclable and, through getItemViewType, gets its own view
                // type, because a bind hides views and sets the row size per message and a reused
                // row would carry those changes into another message.
                holder.setIsRecyclable(false);
                try {
                    // The message's mobile field picks the layout: with chatid "A" and mobile "B",
                    // a message from "A" shows as received, one from "B" as sent, and one from "C"
                    // collapses to zero size so it takes no space.
                    if (chatid.equals(model.getMobile())) {
                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ));
                        holder.setreciver(getApplicationContext(), model.getMsg(),model.getTime());
                    } else if (mobile.equals(model.getMobile())) {
                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ));
                        holder.setsender(getApplicationContext(), model.getMsg(),model.getTime());
                    } else {
                        holder.itemView.setVisibility(View.GONE);
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    }
                } catch (Exception e){
                    Toast.makeText(ChatArea.this, ""+e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public long getItemId(int position) {
                // Position serves as both the id and the view type, so no two rows share either.
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
        chatList.setAdapter(adapter);
        // startListening is needed before any rows arrive; onDestroy stops the adapter.
        adapter.startListening();
        adapter.notifyDataSetChanged();
        chatList.setAdapter(adapter);
    }

    /**
     * Builds the message from the typed text, the local time as hours and minutes (for example
     * "14:05"), and the sender's mobile; empty text is dropped without any write.
     */
    private void sendMsg() {

        String message=textarea.getText().toString();

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String saveCurrentTime = timeFormat.format(cal.getTime());

        ownCopy= ref.child("chats").child(videoid).child(mobile).child(chatid);
        // The partner's copy sits under their id, with the user's mobile as the thread key, which
        // is the same path their own ChatArea reads.
        partnerCopy= ref.child("chats").child(videoid).child(chatid).child(mobile);

        if(!message.isEmpty())
        {
            HashMap<String,Object> hashMap=new HashMap<>();
            hashMap.put("msg",message);
            hashMap.put("time",saveCurrentTime);
            hashMap.put("mobile",mobile);
            // push() makes a new key for each message, and the partner copy is written only after
            // this write succeeds, so a failed first write leaves the message on neither side and
            // a failed second write leaves it only on the user's side.
            ownCopy.push().updateChildren(hashMap).addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(@NonNull Task task) {

                    if (task.isSuccessful())
                    {
                        HashMap<String,Object> hashMap1=new HashMap<>();
                        hashMap1.put("msg",message);
                        hashMap1.put("time",saveCurrentTime);
                        hashMap1.put("mobile",mobile);

                        partnerCopy.push().updateChildren(hashMap1).addOnCompleteListener(new OnCompleteListener() {
                            @Override
                            public void onComplete(@NonNull Task task) {

                                if (task.isSuccessful()) {


                                } else {
                                    Toast.makeText(ChatArea.this, "error while texting", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } else {
                        Toast.makeText(ChatArea.this, "error while texting", Toast.LENGTH_SHORT).show();

                    }

                }
            });

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the listener that ChatDisplay started.
        adapter.stopListening();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always starts a new admin home screen and finishes this one.
        startActivity(new Intent(ChatArea.this,Admin_HomePage.class));
        finish();
    }

    /**
     * Each row layout holds both a received and a sent bubble; setreciver and setsender each fill
     * one of them and hide the other's text and time.
     */
    public class chatholder extends RecyclerView.ViewHolder
    {
        Context context;
        public TextView Rmsg,Smsg,stime,rtime;

        View mView;
        public chatholder(@NonNull View itemView) {
            super(itemView);
            mView=itemView;
            Rmsg=mView.findViewById(R.id.reciver_msg_txt);
            Smsg=mView.findViewById(R.id.sender_msg_txt);
            stime=mView.findViewById(R.id.sender_msg_time);
            rtime=mView.findViewById(R.id.reciver_msg_time);

        }

        public void setreciver(Context applicationContext,String msg, String Time) {
            Rmsg.setText(msg);
            rtime.setText(Time);
            context=applicationContext;
            stime.setVisibility(View.GONE);
            Smsg.setVisibility(View.GONE);
        }

        public void setsender(Context applicationContext,String msg, String Time)
        {
            Smsg.setText(msg);
            stime.setText(Time);
            context = applicationContext;
            rtime.setVisibility(View.GONE);
            Rmsg.setVisibility(View.GONE);
        }

    }
}
