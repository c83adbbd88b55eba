/*
 * Shows the result of adding a business: the shop name and a public link built from the username
 * that AddBiz passes as an extra. One button opens MyBizProfile for the passed business id and
 * closes this screen. The other copies the link text to the system clipboard and confirms with a
 * toast.
 */
package elnodor.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class AddBizDone extends AppCompatActivity {

    TextView mShopName, mShopLink;
    ImageView mCopy;
    LinearLayout mGoToBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_biz_done);

        mShopName = findViewById(R.id.act_add_biz_done_shop_name);
        mShopLink = findViewById(R.id.act_add_biz_done_shop_link);
        mGoToBiz = findViewById(R.id.act_add_biz_done_go_to_btn);
        mCopy = findViewById(R.id.act_add_biz_done_copy_btn);

        Intent intent = getIntent();
        String biz_id = intent.getStringExtra("biz_id");

        String shopName = intent.getStringExtra("shop_name");
        String shopUsername = intent.getStringExtra("shop_username");
        // Built from the server-returned username, e.g. "corner-shop" gives
        // "shopdir.example/corner-shop"; a missing extra gives "shopdir.example/null".
        String shop_link = "shopdir.example/" + shopUsername;

        mShopName.setText(shopName);
        mShopLink.setText(shop_link);

        //GO to Biz Profile
        mGoToBiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBizDone.this,MyBizProfile.class);
                intent.putExtra("biz_id",biz_id);
                startActivity(intent);
                // Finishing here keeps this confirmation screen out of the back stack behind the
                // profile.
                finish();
            }
        });

        //Copy Link
        mCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)  getSystemService(Context.CLIPBOARD_SERVICE);
                // The label "Biz Link" only describes the clip; what gets pasted is shop_link.
                ClipData clip = ClipData.newPlainText("Biz Link", shop_link);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(AddBizDone.this, getString(R.string.link_copied_), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
