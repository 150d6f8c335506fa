/*
 * Supplies tutorial pages to a ViewPager, each showing an image resource and its description from
 * the tutorials list. instantiateItem inflates a page, adds it to the container and returns the
 * view itself as the page key. That is why isViewFromObject compares by identity and destroyItem
 * removes the same object.
 */
package code.com.handyman.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.model.tutorialImageinfo;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<tutorialImageinfo> tutorials;
    LayoutInflater inflater;
    ImageView imageView;
    View itemView;

    public CustomPagerAdapter(Context context, ArrayList<tutorialImageinfo> tutorials) {
        this.context = context;
        this.tutorials = tutorials;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view from instantiateItem, and the layout's root must be a
        // RelativeLayout for this cast to succeed.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        if (tutorials != null) {
            return tutorials.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for each page, and the imageView and itemView fields hold
        // only the most recently built page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        itemView = inflater.inflate(R.layout.pager_item, container, false);

        imageView = (ImageView) itemView.findViewById(R.id.imageView);

        TextView tvdesc = (TextView) itemView.findViewById(R.id.tvdesc);

        imageView.setImageResource(tutorials.get(position).getImagesresource());
        tvdesc.setText(tutorials.get(position).getImagedescription());

        // The page is added here rather than by the pager, as PagerAdapter requires.
        container.addView(itemView);

        return itemView;
    }
}
