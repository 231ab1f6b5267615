// Stand-in for Fragmentation's SupportActivity (no registry serves it): the AppCompat host of SupportFragments.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
}
