/*
 * Shows a horizontal Gallery of remote images and, when one is tapped, loads that picture into the
 * larger image1 view. onCreate gets Volley's ImageLoader from the AppController application and
 * fills the URL list with addDummy. It then binds the inner ImageAdapter, which reads the same
 * list and loader fields of the activity. The order of the list defines the positions: index n is
 * thumbnail n and is also the image shown when item n is tapped.
 */
package com.android.Guidoo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class GalleryLoop extends FragmentActivity {
	  private Context mContext;
	  private ArrayList<String> list = new ArrayList<String>();
	  AppController app;
	  ImageLoader mVolleyImageLoader;
	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // the application is only available once the activity is attached
	    app = (AppController)getApplication();
	    // Fetched once and used by both the thumbnails and the click handler, so both go through
	    // the same loader and its cache.
	    mVolleyImageLoader = app.getVolleyImageLoader();
	    setContentView(R.layout.maingallery);

	    addDummy(list);
	    // Reads index 2, so addDummy must have added at least three URLs or this throws
	    // IndexOutOfBoundsException.
	    Log.v("list", list.get(2));
	    Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setSpacing(2);
	    gallery.setAdapter(new ImageAdapter(this, mVolleyImageLoader));
	    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            // position is zero-based, so tapping the first thumbnail shows "pic1 selected".
	            Toast.makeText(getBaseContext(), "pic" + (position+1) + " selected", Toast.LENGTH_SHORT).show();
		        // display the images selected
	            final NetworkImageView logo = (NetworkImageView) findViewById(R.id.image1);
				// Reuses the tapped position as an index into list, so the large view shows the
				// same URL as the thumbnail.
				logo.setImageUrl(list.get(position), mVolleyImageLoader);
				logo.setScaleType(ImageView.ScaleType.FIT_XY);
			}
	    });
	  }
	 
	  //Add image urls to the list
	  private void addDummy(ArrayList<String> urls) {
	    
		urls.add("http://i.imgur.com/DvpvklR.png");
		urls.add("http://www.jpl.nasa.gov/assets/images/content/tmp/images/nasa_images(3x1).jpg");
		urls.add("http://www.joomlack.fr/images/demos/demo2/on-top-of-earth.jpg");
		urls.add("http://photos.example/albums/u8/user1/COLOR/COL9-6.jpg");
		urls.add("https://images.example/profile_images/picture1.jpg");
		urls.add("http://www.menucool.com/slider/prod/image-slider-2.jpg");
		urls.add("http://www.thinkstockphotos.com/CMS/StaticContent/Hero/TS_AnonHP_149000668_03.jpg");
	        
	  }
	 
	  /**
	   * Being an inner class, it reads list and mVolleyImageLoader straight from the enclosing
	   * activity and stores the context in the activity's mContext field.
	   */
	  public class ImageAdapter extends BaseAdapter {
	     
	    public ImageAdapter(Context context, ImageLoader imageLoader) {
	      mContext = context;
	    }
	 
	    public int getCount() {
	      // Adding or removing URLs in list changes the thumbnail count directly.
	      return list.size();
	    }
	 
	    public Object getItem(int position) {
	      // Returns the index itself, not the URL; code that needs the URL reads
	      // list.get(position).
	      return position;
	    }
	 
	    public long getItemId(int position) {
	      return position;
	    }
	 
	    /**
	     * Builds a new NetworkImageView on every call, sizes it to 136 by 88 pixels in the
	     * Gallery, and lets Volley fill it asynchronously from list.get(position).
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	AppController app = (AppController)getApplication();
	    	NetworkImageView logo = new NetworkImageView(mContext);
	    	logo.setImageUrl(list.get(position), mVolleyImageLoader);
	      	logo.setScaleType(ImageView.ScaleType.FIT_XY);
	      	logo.setLayoutParams(new Gallery.LayoutParams(136, 88));
	     
	       
	        return logo;
	      
	    }
	  }
	}
