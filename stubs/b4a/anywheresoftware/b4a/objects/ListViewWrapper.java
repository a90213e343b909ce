// Replacement for the B4A runtime library (not available): ListView of single-line and two-line items with values,
// raising <eventname>_itemclick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    @Override
    protected ListView createView(Context context) {
        return new ListView(context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        if (!(getObject().getAdapter() instanceof Adapter))
            getObject().setAdapter(new Adapter(getObject().getContext()));
        if (eventName.length() > 0 && ba.subExists(eventName + "_itemclick"))
            getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ba.raiseEventFromUI(ListViewWrapper.this, eventName + "_itemclick", position, adapter().items.get(position).value);
                }
            });
    }

    private Adapter adapter() {
        return (Adapter) getObject().getAdapter();
    }

    public SingleLineLayout getSingleLineLayout() {
        return adapter().single;
    }

    public TwoLinesLayout getTwoLinesLayout() {
        return adapter().two;
    }

    public void AddSingleLine(CharSequence text) {
        AddSingleLine2(text, text);
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        adapter().add(new Item(false, text, null, value));
    }

    public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
        adapter().add(new Item(true, text1, text2, value));
    }

    public Object GetItem(int index) {
        return adapter().items.get(index).value;
    }

    public void RemoveAt(int index) {
        adapter().items.remove(index);
        adapter().notifyDataSetChanged();
    }

    public void Clear() {
        adapter().items.clear();
        adapter().notifyDataSetChanged();
    }

    public int getSize() {
        return adapter().items.size();
    }

    /** Look of the single-line items: changes apply to all of them. */
    public static class SingleLineLayout {
        public LabelWrapper Label = new LabelWrapper();
        public Drawable Background;
    }

    /** Look of the two-line items' first line: changes apply to all of them. */
    public static class TwoLinesLayout {
        public LabelWrapper Label = new LabelWrapper();
    }

    private static class Item {
        final boolean two;
        final CharSequence text1, text2;
        final Object value;

        Item(boolean two, CharSequence text1, CharSequence text2, Object value) {
            this.two = two;
            this.text1 = text1;
            this.text2 = text2;
            this.value = value;
        }
    }

    private static class Adapter extends BaseAdapter {
        final ArrayList<Item> items = new ArrayList<Item>();
        final SingleLineLayout single = new SingleLineLayout();
        final TwoLinesLayout two = new TwoLinesLayout();
        final Context context;
        final TextView secondLabel;

        Adapter(Context context) {
            this.context = context;
            single.Label.setObject(label(context, 20, 0));
            two.Label.setObject(label(context, 18, 0));
            secondLabel = label(context, 14, 0xFF808080);
        }

        private static TextView label(Context context, float size, int color) {
            TextView tv = new TextView(context);
            tv.setTextSize(size);
            if (color != 0) // 0: the theme's text color
                tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            return tv;
        }

        void add(Item item) {
            items.add(item);
            notifyDataSetChanged();
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position).value;
        }

        public long getItemId(int position) {
            return position;
        }

        private TextView copy(TextView t, CharSequence text) {
            TextView tv = new TextView(context);
            tv.setTextColor(t.getTextColors());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize());
            tv.setGravity(t.getGravity());
            tv.setTypeface(t.getTypeface());
            tv.setText(text);
            return tv;
        }

        /** A single-line item is 50 dip high, a two-line item 60 dip. */
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = items.get(position);
            View v;
            if (item.two) {
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.addView(copy(two.Label.getObject(), item.text1), new LinearLayout.LayoutParams(-1, 0, 1f));
                ll.addView(copy(secondLabel, item.text2), new LinearLayout.LayoutParams(-1, 0, 1f));
                v = ll;
            } else {
                v = copy(single.Label.getObject(), item.text1);
                Drawable bg = single.Background;
                if (bg != null)
                    v.setBackground(bg.getConstantState() != null ? bg.getConstantState().newDrawable() : bg);
            }
            float d = context.getResources().getDisplayMetrics().density;
            // Item heights are fixed here at 50 and 60 dip; in B4A they come from
            // SingleLineLayout.ItemHeight and TwoLinesLayout.ItemHeight, which can be changed.
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) ((item.two ? 60 : 50) * d)));
            return v;
        }
    }
}
