/*
 * Adapter for a popup list that shows each item's name beside a selected or unselected marker
 * icon. Rows are inflated from popu_list_item once and then reused through a Holder kept as the
 * view's tag. The Holder looks up and caches its child views on first use. selectedId is compared
 * with the row position, not with an item id.
 */
package art.com.jdjdpm.utils.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseAdapter;
import art.com.jdjdpm.base.BaseSearchType;

import java.util.List;

public class PopuwindowAdpater extends BaseAdapter {

        private long selectedId;
        private String name="name";


        private class Holder {
            private View itemView;
            private ImageView imageView;
            private TextView textView;

            public Holder(View itemView) {
                this.itemView = itemView;
            }

            public ImageView getImageView() {
                // The lookup runs once per holder, and later calls reuse the cached view.
                if (imageView == null) {
                    imageView = itemView.findViewById(R.id.img);
                }
                return imageView;
            }

            public TextView getTextView() {
                if (textView == null) {
                    textView = itemView.findViewById(R.id.text);
                }
                return textView;
            }
        }

        /**
         * selectedId is a Long that is unboxed into a long, so passing null throws a
         * NullPointerException here.
         */
        public PopuwindowAdpater(Activity activity, List data, Long selectedId, String name) {
            super(activity, data);
            this.selectedId = selectedId;
            this.name = name;
        }

        public void setName(String name)
        {
            this.name = name;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // The row is inflated without a parent, so the root layout parameters in the XML
                // are not applied.
                convertView = activity.getLayoutInflater().inflate(R.layout.popu_list_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Every entry in data must be a BaseSearchType, or this cast throws a
            // ClassCastException.
            BaseSearchType item = (BaseSearchType) data.get(position);

            holder.getTextView().setText(item.name);


            // With selectedId 2, only the third row (position 2) gets popu_y, and every other row
            // gets popu_n.
            if (selectedId == position) {
                holder.getImageView().setImageResource(R.mipmap.popu_y);

            } else {

                holder.getImageView().setImageResource(R.mipmap.popu_n);
            }

            return convertView;
        }
    }
