/*
 * Shows the shared MainActivity.runningList as a vertical list. On the cool-down tap it acts on
 * that same static list, so the check flags it reads are the ones the rows left set. The tap kills
 * each checked package, records the cool-down in the default preferences, then replaces this
 * screen with CoolingTips.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronia.mastercooler.temperature.top.masternew.dtos.RunningItem;

/**
 * Lists the apps that MainActivity's scan found. Cooling down stops the checked ones, starts the
 * two-minute cooled state that CoolingTips and MainActivity read, and returns to CoolingTips.
 */
public class ListingActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        RecyclerView list = (RecyclerView) findViewById(R.id.runningList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Running_Adaptor(this));

        findViewById(R.id.coolDownBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Unchecked items are skipped. An empty list kills nothing but still records a
                // cool-down.
                for (RunningItem item : MainActivity.runningList) {
                    if (item.isChk()) {
                        manager.killBackgroundProcesses(item.getPak());
                    }
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ListingActivity.this).edit();
                // tempVal 1 marks the cooled state, and timeChk, in epoch milliseconds, starts its
                // window.
                editor.putInt("tempVal", 1);
                editor.putLong("timeChk", System.currentTimeMillis());
                // commit writes at once, so CoolingTips can already read both values when it
                // starts.
                editor.commit();

                startActivity(new Intent(ListingActivity.this, CoolingTips.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Finishing takes this list off the back stack, so leaving CoolingTips does not
                // return here.
                finish();
            }
        });
    }
}
