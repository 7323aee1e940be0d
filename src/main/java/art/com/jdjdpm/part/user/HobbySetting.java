/*
 * Lets the user pick categories and price ranges from two three-column grids of checkable labels
 * and type an occupation. Each grid gets a CheckListAdapter built with a type tag, "kind" or
 * "price", and with this activity as listener. onCheckChange uses that tag to add or remove the
 * tapped label in selectedKind or selectedPrice. submit shows both selections and the occupation
 * text in a toast, and jump shows a fixed toast.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class HobbySetting extends BaseActivity implements CheckListAdapter.OnCheckChangeListener {
    RecyclerView rvKind;
    RecyclerView rvPrice;
    EditText etOccupation;

    /**
     * Labels are kept in the order they were checked, and unchecking removes the first equal
     * entry.
     */
    public List<String> selectedKind = new ArrayList<>();
    public List<String> selectedPrice = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_hobby_setting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        rvKind = findViewById(R.id.rv_kind);
        rvPrice = findViewById(R.id.rv_price);
        rvKind.setLayoutManager(new GridLayoutManager(this, 3));
        // The tag passed here must equal one of the strings compared in onCheckChange, or this
        // grid's changes are dropped.
        CheckListAdapter kindAdapter = new CheckListAdapter(getKinds(), "kind",this);
        rvKind.setAdapter(kindAdapter);
        rvPrice.setLayoutManager(new GridLayoutManager(this, 3));
        CheckListAdapter priceAdapter = new CheckListAdapter(getPrice(), "price",this);
        rvPrice.setAdapter(priceAdapter);
        etOccupation = findViewById(R.id.et_occupation);
    }

    private ArrayList<String> getKinds() {
        ArrayList<String> list = new ArrayList<>();
        list.add("当代书画");
        list.add("西画");
        list.add("珠宝玉石");
        list.add("紫砂瓷器");
        list.add("文玩杂项");
        list.add("木器根雕");
        list.add("红酒");
        return list;
    }

    /**
     * These labels are shown as they are and collected as text, so selectedPrice holds these
     * strings, not numeric bounds.
     */
    private ArrayList<String> getPrice() {
        ArrayList<String> list = new ArrayList<>();
        list.add("0-200");
        list.add("200-500");
        list.add("500-1000");
        list.add("1000-2000");
        list.add("2000-5000");
        list.add("5000-1万");
        list.add("1万-5万");
        list.add("5万-10万");
        list.add("10万以上");
        return list;
    }

    @Override
    public void initEvent() {

    }

    public void jump(View view) {
        ActivityUtil.toast(this,"跳过");
    }

    public void submit(View view) {
        // Reads etOccupation, which is only assigned in initView, so this depends on initView
        // having run.
        ActivityUtil.toast(this,selectedKind.toString()+"----"+selectedPrice.toString()+"----"+etOccupation.getText().toString());
    }

    @Override
    public void onCheckChange(CompoundButton compoundButton, boolean b, String type) {
        String text = compoundButton.getText().toString();
        // A type other than kind or price matches neither branch and changes nothing.
        if (TextUtils.equals(type,"kind")){
            if (b){
                selectedKind.add(text);
            }else{
                selectedKind.remove(text);
            }
        }else if(TextUtils.equals(type,"price")){
            if (b){
                selectedPrice.add(text);
            }else{
                selectedPrice.remove(text);
            }
        }
    }
}
