/*
 * Opens on the signed-in staff's subject list: reads the saved token, asks the backend for the
 * subjects and hands them to AdapterStaffSubject. Only the main thread touches the list, because
 * Volley delivers both listeners there. A wait dialog covers the request until either listener
 * dismisses it.
 */
package com.syriro.admin;

import android.app.ProgressDialog;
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
 * The start, and where Back from every other screen leads: loads the subjects and lists them with
 * AdapterStaffSubject.
 */
public class Admin_HomePage extends AppCompatActivity {
    private RecyclerView subject;
    private List<Getsubjects> getsubjectsList;
    private String BASE_URL;
    private String token;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home_page);
        sharedPreferences=getSharedPreferences("data", MODE_PRIVATE);
        // An empty token is used when none was saved; it is still sent as the Authorization
        // header.
        token=sharedPreferences.getString("token", "");
        subject=findViewById(R.id.subjects);
        BASE_URL = getResources().getString(R.string.BASE_URL);

        subject.setLayoutManager(new LinearLayoutManager(this));
        getsubjectsList=new ArrayList<>();
        // Called only after the layout manager and the empty list exist, because the response
        // listener fills that list and attaches the adapter.
        jsonrequest();
    }
    private void jsonrequest() {
        final ProgressDialog progressDialog=ProgressDialog.show(this,null,"Please Wait");
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, BASE_URL + "Staff/subjects", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try
                {
                    // Expects {"result":{"subjects":[{"id":..,"value":..},...]}}; a missing key or
                    // field throws JSONException, which the catch below turns into a toast.
                    JSONArray subjects = response.getJSONObject("result").getJSONArray("subjects");
                    for (int i =0; i < subjects.length(); i++) {
                        JSONObject e = subjects.getJSONObject(i);
                        getsubjectsList.add(new Getsubjects(e.getString("id"), e.getString("value")));
                    }
                    // The adapter is attached only once the whole array is parsed. If parsing
                    // fails partway, nothing is attached and the screen stays empty, even though
                    // earlier rows are already in the list.
                    subject.setAdapter(new AdapterStaffSubject(Admin_HomePage.this, getsubjectsList));
                } catch (JSONException e) {
                    Toast.makeText(Admin_HomePage.this, "Error: "+e, Toast.LENGTH_SHORT).show();
                }
                // Placed after the try/catch so the dialog closes whether parsing worked or not.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(Admin_HomePage.this, "error:" + error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        })

        {
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> hashMap= new HashMap<>();
                hashMap.put("Content-Type","application/json; charset=UTF-8");
                // The raw saved token is the whole header value, with no scheme prefix added.
                hashMap.put("Authorization", token);
                return hashMap;
            }
        };
        Volley.newRequestQueue(this).add(jsonObjectRequest);
    }
}
