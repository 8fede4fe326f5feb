/*
 * Fetches the chapters of one subject from the backend and lists them with AdapterStaffChapter.
 * The subject id arrives as the "subid" extra, and the saved token is sent as the Authorization
 * header. The response is read from result.chapters. The list is filled first and the adapter
 * attached afterwards, so an empty result shows a toast and leaves the list without an adapter. A
 * progress dialog covers the request until a response or an error arrives.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class StaffChapter extends AppCompatActivity {
    private RecyclerView.Adapter recycleradapter;
    private RecyclerView chapter;
    private List<GetStaffChapter> getStaffChapterList;
    private RequestQueue requestQueue;
    private String BASE_URL;
    RecyclerView.LayoutManager layoutManager;
    private String token,subid;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_chapter);
        sharedPreferences=getSharedPreferences("data", MODE_PRIVATE);
        token=sharedPreferences.getString("token", "");
        chapter=findViewById(R.id.staffchapter);
        BASE_URL = getResources().getString(R.string.BASE_URL);
        // A missing "subid" extra makes this line throw.
        subid=getIntent().getExtras().get("subid").toString();

        chapter.setHasFixedSize(true);
        chapter.setLayoutManager(new LinearLayoutManager(this));

        getStaffChapterList =new ArrayList<>();
        requestQueue= Volley.newRequestQueue(this);
        // The adapter shares getStaffChapterList, so the rows that jsonrequest adds show once the
        // adapter is attached.
        recycleradapter=new AdapterStaffChapter(this, getStaffChapterList);
        jsonrequest();
    }
    private void jsonrequest() {
        final ProgressDialog progressDialog=ProgressDialog.show(this,null,"Please Wait");
        // The URL is BASE_URL followed by "Staff/chapters/" and the subject id; subject 7 gives
        // BASE_URL + "Staff/chapters/7".
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, BASE_URL + "Staff/chapters/"+subid, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try
                {
                    JSONArray chapters = response.getJSONObject("result").getJSONArray("chapters");
                    if (chapters.length()!=0) {
                        for (int i =0; i < chapters.length(); i++) {
                            // Every entry needs string fields id, value and image, and a missing
                            // field throws JSONException, which the toast below reports. The
                            // entries parsed before it stay in the list, but the adapter is never
                            // attached.
                            JSONObject e = chapters.getJSONObject(i);
                            getStaffChapterList.add(new GetStaffChapter(e.getString("id"), e.getString("value"),e.getString("image")));
                        }
                        chapter.setAdapter(recycleradapter);
                    }
                    else
                    {
                        Toast.makeText(StaffChapter.this, "no Chapters are available", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    Toast.makeText(StaffChapter.this, "Error: "+e, Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed after success and parse errors, and in the error
                // listener below.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(StaffChapter.this, "error:" + error, Toast.LENGTH_SHORT).show();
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
        // Each attempt gets a 50-second timeout, and retry rethrows the error it receives, so
        // Volley makes no second attempt and hands that error to the error listener.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back starts a new admin home screen and finishes this one.
        startActivity(new Intent(StaffChapter.this,Admin_HomePage.class));
        finish();
    }
}
