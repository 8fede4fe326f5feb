/*
 * Exercises the staff chat screens against the in-memory Firebase tree from stubs/firebase. Tests
 * write the students' side straight into the tree, at the paths the app reads:
 * Chatlist/<video>/<staff>/<student> for the chat list and chats/<video>/<a>/<b> for messages.
 * Each test idles the main looper before reading the RecyclerView, so pending updates reach it
 * first. Every test uses its own video id, because the tree keeps the data of earlier tests.
 */
package com.syriro.admin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.syriro.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Chats about a video through the database stand-in in stubs/firebase; the students' side writes
 * with the calls the app uses. The tree lives as long as the JVM, so each test has its own video.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The staff member's mobile number. It is a key in every chat path, and it is also what marks
     * a message as the staff's own.
     */
    private static final String STAFF = "9000";
    /**
     * FirebaseDatabase.getInstance() returns the same tree that the activities use, so writes
     * through this reference are what they see.
     */
    private final DatabaseReference ref = FirebaseDatabase.getInstance().getReference();

    @Before
    public void signIn() {
        // The chat screens read "mobile" and "name" from the same "data" preferences the browse
        // screens use.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
                .edit().putString("mobile", STAFF).putString("name", "Staff").commit();
    }

    @Test
    public void chatListShowsEachStudentAsTheyComeAndOpensTheirChat() {
        ref.child("Chatlist").child("v1").child(STAFF).child("s1").updateChildren(Map.of("username", "Asha"));
        // This entry sits under another staff number for the same video, so it must not appear in
        // this staff member's list.
        ref.child("Chatlist").child("v1").child("other").child("s9").updateChildren(Map.of("username", "Not mine"));
        StaffChatList chatList = Robolectric.buildActivity(StaffChatList.class, new Intent().putExtra("videoid", "v1")).setup().get();
        RecyclerView list = chatList.findViewById(R.id.list);
        // Written after the screen is built, to check that students who appear later still show up
        // without a reload.
        ref.child("Chatlist").child("v1").child(STAFF).child("s2").updateChildren(Map.of("username", "Ravi"));
        idle();
        // Two rows, Asha and Ravi, because s9 belongs to another staff number.
        assertEquals(2, list.getChildCount());
        View asha = row(list, R.id.username, "Asha");
        row(list, R.id.username, "Ravi");

        asha.findViewById(R.id.cardlist).performClick();
        Intent next = shadowOf(chatList).getNextStartedActivity();
        assertEquals(ChatArea.class.getName(), next.getComponent().getClassName());
        // The app reads the student's key under the extra name "chaterid", spelled exactly that
        // way.
        assertEquals("s1", next.getStringExtra("chaterid"));
        assertEquals("v1", next.getStringExtra("videoid"));
    }

    @Test
    public void conversationShowsTheStudentsAndOwnMessagesApartHidesOthersAndStopsListeningOnceLeft() {
        // The staff's copy of the thread with student s1: chats/<video>/<staff>/<student>.
        DatabaseReference thread = ref.child("chats").child("v2").child(STAFF).child("s1");
        thread.push().updateChildren(Map.of("msg", "Is this on the test?", "time", "10:00", "mobile", "s1"));
        thread.push().updateChildren(Map.of("msg", "Yes", "time", "10:01", "mobile", STAFF));
        // A message from neither party of this thread; the screen keeps it as a row but must hide
        // it.
        thread.push().updateChildren(Map.of("msg", "Stray", "time", "10:02", "mobile", "s7"));
        ActivityController<ChatArea> controller = Robolectric.buildActivity(ChatArea.class, new Intent().putExtra("chaterid", "s1").putExtra("videoid", "v2")).setup();
        ChatArea chat = controller.get();
        idle();
        RecyclerView chats = chat.findViewById(R.id.chats);

        // The student's message fills the receiving views, while its sending view is hidden.
        View received = row(chats, R.id.reciver_msg_txt, "Is this on the test?");
        assertEquals("10:00", ((TextView) received.findViewById(R.id.reciver_msg_time)).getText().toString());
        assertEquals(View.GONE, received.findViewById(R.id.sender_msg_txt).getVisibility());
        View sent = row(chats, R.id.sender_msg_txt, "Yes");
        assertEquals("10:01", ((TextView) sent.findViewById(R.id.sender_msg_time)).getText().toString());
        assertEquals(View.GONE, sent.findViewById(R.id.reciver_msg_txt).getVisibility());
        assertEquals(3, chats.getChildCount());
        // Pushed keys sort in push order, so the third row is the stray message, present but GONE.
        assertEquals(View.GONE, chats.getChildAt(2).getVisibility()); // "Stray", pushed last

        chat.onBackPressed();
        // Destroying the activity must stop its listener, so a later write reaches no adapter.
        controller.pause().stop().destroy();
        thread.push().updateChildren(Map.of("msg", "Still there?", "time", "10:03", "mobile", "s1"));
        // Expected count is zero: once listening stops, the earlier rows are gone too, and the new
        // message adds none.
        assertEquals(0, chats.getAdapter().getItemCount()); // no longer listening
    }

    @Test
    public void sendingWritesBothCopiesAndShowsItAsSentButAnEmptyMessageWritesNothing() {
        // Video "v3" and student "s2" are used by no other test, so both threads start out empty.
        ChatArea chat = Robolectric.buildActivity(ChatArea.class, new Intent().putExtra("chaterid", "s2").putExtra("videoid", "v3")).setup().get();
        EditText message = chat.findViewById(R.id.messageArea);
        message.setText("See chapter 2");
        chat.findViewById(R.id.sendButton).performClick();
        idle();
        // The first send has cleared the field, so this second click with empty text must write
        // nothing; each copy then holds exactly one message.
        chat.findViewById(R.id.sendButton).performClick();
        idle();

        assertEquals("", message.getText().toString());
        // One send writes two copies: the staff's thread chats/v3/9000/s2 and the student's mirror
        // chats/v3/s2/9000.
        for (DatabaseReference copy : List.of(ref.child("chats").child("v3").child(STAFF).child("s2"), ref.child("chats").child("v3").child("s2").child(STAFF))) {
            List<GetChatmsg> messages = messages(copy);
            assertEquals(1, messages.size());
            assertEquals("See chapter 2", messages.get(0).getMsg());
            assertEquals(STAFF, messages.get(0).getMobile());
            // The time is stored as two-digit hours and minutes, for example "09:05", matching the
            // time format the test stubs write.
            assertTrue(messages.get(0).getTime().matches("\\d\\d:\\d\\d"));
        }
        RecyclerView chats = chat.findViewById(R.id.chats);
        assertEquals(View.VISIBLE, row(chats, R.id.sender_msg_txt, "See chapter 2").findViewById(R.id.sender_msg_txt).getVisibility());
    }

    private static List<GetChatmsg> messages(DatabaseReference thread) {
        List<GetChatmsg> messages = new ArrayList<>();
        // The list is read straight after this returns, and it holds what onChildAdded has
        // reported by then.
        thread.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // Builds a GetChatmsg through its no-argument constructor and setters, one setter
                // for each stored field.
                messages.add(snapshot.getValue(GetChatmsg.class));
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            }
        });
        return messages;
    }

    /** The row whose view shows the text; fails when there is none. */
    private static View row(RecyclerView list, int id, String text) {
        // Only rows the RecyclerView has laid out are searched; the small test lists all fit on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void idle() {
        // Runs main-looper tasks queued within the next 100 ms, which is where database updates
        // reach the adapters.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
