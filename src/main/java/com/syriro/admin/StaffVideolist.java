/*
 * Lists one chapter's videos. onCreate reads the token and the required "chapterid" extra, then
 * issues one GET for that chapter's videos. The response either fills AdapterStaffVideo or, when
 * the array is empty, shows a toast instead. Both the success and the error listener close the
 * wait dialog. Back always leads to a fresh Admin_HomePage, not merely to the previous screen.
 */
package com.syriro.admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.syriro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the videos of the chapter given by the "chapterid" extra and lists them with
 * AdapterStaffVideo.
 */
public class StaffVideolist extends AppCompatActivity {
    private RecyclerView video;
    private List<GetStaffVideo> getStaffVideoList;
    private String BASE_URL;
    private String token,chapterid;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_videolist);
        sharedPreferences=getSharedPreferences("data", MODE_PRIVATE);
        token=sharedPreferences.getString("token", "");
        video=findViewById(R.id.staffvideo);
        BASE_URL = getResources().getString(R.string.BASE_URL);
        // Precondition: the starting intent carries "chapterid". Without any extras, getExtras()
        // returns null and onCreate throws. toString() lets a non-String extra work too, for
        // example an int 11 becomes "11".
        chapterid=getIntent().getExtras().get("chapterid").toString();

        video.setLayoutManager(new LinearLayoutManager(this));
        getStaffVideoList=new ArrayList<>();
        jsonrequest();
    }
    private void jsonrequest() {
        final ProgressDialog progressDialog=ProgressDialog.show(this,null,"Please Wait");
        // The id goes into the path as-is, so chapter "11" requests BASE_URL + "Staff/videos/11".
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, BASE_URL + "Staff/videos/"+chapterid, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try
                {
                    JSONArray videos = response.getJSONObject("result").getJSONArray("videos");
                    // An empty array attaches no adapter, so the RecyclerView stays blank and only
                    // the toast tells the user why.
                    if (videos.length()!=0) {
                        for (int i =0; i < videos.length(); i++) {
                            JSONObject e = videos.getJSONObject(i);
                            // All four fields must be present on every video. One missing field
                            // throws JSONException, and the catch then discards the whole list,
                            // since no adapter gets attached.
                            getStaffVideoList.add(new GetStaffVideo(e.getString("id"), e.getString("value"), e.getString("thumbnailURL"), e.getString("duration")));
                        }
                        video.setAdapter(new AdapterStaffVideo(StaffVideolist.this, getStaffVideoList));
                    }
                    else
                    {
                        Toast.makeText(StaffVideolist.this, "no Videos are available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(StaffVideolist.this, "Error: "+e, Toast.LENGTH_SHORT).show();
                }
                // Runs after both the success path and the parse-failure path, so the dialog never
                // stays up after a response.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(StaffVideolist.this, "error:" + error, Toast.LENGTH_SHORT).show();
                // Network failures and non-2xx replies both end here, with Volley's error text
                // shown after "error:".
                progressDialog.dismiss();
            }
        })

        {
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> hashMap= new HashMap<>();
                hashMap.put("Content-Type","application/json; charset=UTF-8");
                hashMap.put("Authorization", token);
                return hashMap;
            }
        };
        Volley.newRequestQueue(this).add(jsonObjectRequest);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen first; the home page is then started on top,
        // and BrowseTest checks both the new Admin_HomePage and that this activity is finishing.
        super.onBackPressed();
        startActivity(new Intent(StaffVideolist.this,Admin_HomePage.class));
        finish();
    }
}
