/*
 * Lists the people who have chatted with the signed-in user about one video, read live from
 * Chatlist/videoid/mobile in the Firebase Realtime Database. Each child key of that node is a
 * partner id, and its username value is shown on a card. Tapping a card opens ChatArea with that
 * key as "chaterid" and the same video id, then finishes this screen. The adapter listens from
 * creation until onDestroy.
 */
package com.syriro.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class StaffChatList extends AppCompatActivity {
    private RecyclerView chatList;
    private String videoid,mobile;
    SharedPreferences sharedPreferences;
    private DatabaseReference ref,partners;
    private FirebaseRecyclerAdapter<GetStaffchatlist,chatholder> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_chat_list);
        // A missing "videoid" extra makes this line throw.
        videoid=getIntent().getExtras().get("videoid").toString();
        sharedPreferences=getSharedPreferences("data",MODE_PRIVATE);
        mobile=sharedPreferences.getString("mobile","");

        chatList= findViewById(R.id.list);
        chatList.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        // The reverse layout puts the last child at the top, so keys a, b and c show as c, b, a
        // from top to bottom.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(linearLayoutManager);

        ref= FirebaseDatabase.getInstance().getReference();

        partners= ref.child("Chatlist").child(videoid).child(mobile);
        // keepSynced keeps the partner node cached and refreshed even when no listener is
        // attached.
        partners.keepSynced(true);
        ChatlistDisplay();
    }

    private void ChatlistDisplay() {
        // The dialog is dismissed right after the adapter is built, before startListening, so it
        // does not wait for any rows to load.
        final ProgressDialog progressDialog=ProgressDialog.show(this,null,"Please Wait");

        FirebaseRecyclerOptions<GetStaffchatlist> options=new FirebaseRecyclerOptions.Builder<GetStaffchatlist>().setQuery(partners,GetStaffchatlist.class).build();
        adapter = new FirebaseRecyclerAdapter<GetStaffchatlist, chatholder>(options) {
            @NonNull
            @Override
            public chatholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.customchatlist,parent,false);
                return new chatholder(view);
            }
            @Override
            protected void onBindViewHolder(@NonNull chatholder chatholder, int position, @NonNull GetStaffchatlist model) {
                // The partner id comes from the row's database key, not from the model, and it is
                // captured final for the click listener.
                final String key= getRef(position).getKey();
                // Non-recyclable rows, together with one view type per position, give each row its
                // own holder, so the layout params set here stay with that row.
                chatholder.setIsRecyclable(false);
                chatholder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                chatholder.Setuser(getApplicationContext(),model.getUsername());
                chatholder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intentcall=new Intent(StaffChatList.this,ChatArea.class);
                        intentcall.putExtra("chaterid",key);
                        intentcall.putExtra("videoid",videoid);
                        startActivity(intentcall);
                        // Finishing here means that pressing back in ChatArea goes through
                        // ChatArea's own handler to the home screen rather than returning to this
                        // list.
                        finish();
                    }
                });
            }

            @Override
            public long getItemId(int position) {
                // Position serves as both the id and the view type, so each row has a distinct
                // type.
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

        };
        progressDialog.dismiss();
        chatList.setAdapter(adapter);
        // The adapter keeps listening for the life of the activity; onDestroy stops it.
        adapter.startListening();
        adapter.notifyDataSetChanged();
        chatList.setAdapter(adapter);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the listener that ChatlistDisplay started.
        adapter.stopListening();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back starts a new admin home screen and finishes this one.
        startActivity(new Intent(StaffChatList.this,Admin_HomePage.class));
        finish();
    }
    /**
     * Holds the name text and the clickable card of one partner row, and Setuser fills in the
     * name.
     */
    public class chatholder extends RecyclerView.ViewHolder {
        public TextView Username;
        Context context;
        CardView card;
        View mView;

        public chatholder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            Username = mView.findViewById(R.id.username);
            card= mView.findViewById(R.id.cardlist);
        }


        public void Setuser(Context applicationContext, String name) {
            Username.setText(name);
            this.context = applicationContext;
        }

    }
}
