/*
 * Shows an exit screen whose list is filled from the shared Splash.List_Exit rows, each drawn by
 * the inner adapter as a name plus three Picasso-loaded images. When that list is empty, the list
 * view is hidden and ll_exit is shown instead. Tapping a row opens its link. The yes button
 * finishes every activity in the task affinity. The no button broadcasts "ACTION_CLOSE" and closes
 * only this screen. The more button opens the account link from the first Splash.List_Data row,
 * but only when a network is available.
 */
package garbevik.fingerprintscreenlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Exit extends Activity{

	ImageView btnyes,btnno,ivExit,imgmoreapp;
	lv_Adapter adapter1;
	LinearLayout ll_exit;
	ListView lv;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	        setContentView(R.layout.exit_layout);			
			btnyes = (ImageView) findViewById(R.id.btnyes);
			btnno = (ImageView) findViewById(R.id.btnno);
			ivExit = (ImageView) findViewById(R.id.iv_exit);
			imgmoreapp = (ImageView) findViewById(R.id.btnmore);
			ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
			lv = (ListView) findViewById(R.id.list_exit);
			
			// Any exception here, such as a null Splash.List_Exit, is swallowed, leaving the list
			// and ll_exit at their layout default visibility.
			try {
				if(Splash.List_Exit.size()>=1)
				{
					adapter1= new   lv_Adapter(Exit.this, Splash.List_Exit);
					 
					lv.setAdapter(adapter1);
				
					ll_exit.setVisibility(View.GONE);
				} else {
					 ll_exit.setVisibility(View.VISIBLE);
					 lv.setVisibility(View.GONE);

				}
			} catch (Exception e) {
			}
			 
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		           @Override
		           public void onItemClick(AdapterView<?> parent, View view,
		           int position, long id) {
		        	   
		        	   try {
			           // The adapter wraps this same list object, so the clicked position indexes
			           // it directly; a missing or bad link is swallowed silently.
			           String url = Splash.List_Exit.get(position).get(Splash.TAG_LINK);
			           Uri link = Uri.parse(url);
			           Intent i = new Intent(Intent.ACTION_VIEW, link);
			           startActivity(i);

						} catch (Exception e) {
						} 
		        		   
		        	      
		           }
		          });
			
			btnyes.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					try {
						// Closes every activity of this affinity rather than just this one.
						finishAffinity();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			btnno.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Sends the "ACTION_CLOSE" broadcast before finishing, so any listener for
						// that action can react while this screen closes.
						sendBroadcast(new Intent("ACTION_CLOSE"));
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			imgmoreapp.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	
			    	if (isOnline()) {
			    		try {
							// Only the first row of Splash.List_Data supplies the account link; an
							// empty list or absent link ends in a silently caught exception.
							String url = Splash.List_Data.get(0).get(Splash.TAG_ACCOUNT_LINK);
							Uri link = Uri.parse(url);
							Intent i = new Intent(Intent.ACTION_VIEW, link);
							startActivity(i);

						} catch (Exception e) {
						} 
				    
					} else {
						Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
						
					}
			    	
			    }
			   });

			
	    }

	 /**
	  * True only when an active network exists and is connected or connecting; a failure while
	  * querying is logged and reported as offline.
	  */
	 public boolean isOnline() {
			try {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	 
	 /**
	  * getItem and getItemId return null and 0, so callers read rows by position from the backing
	  * list, as the click listener does.
	  */
	 public class lv_Adapter extends BaseAdapter {

			Context context;
			LayoutInflater inflater1;
			ArrayList<HashMap<String, String>> data;
			HashMap<String, String> resultp = new HashMap<String, String>();

			public lv_Adapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
				this.context = context;
				data = arraylist;
			}

			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@SuppressLint("ViewHolder")
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A new row view is inflated on every call and convertView is never reused; each
				// call also starts three Picasso loads.
				inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				final View itemView = inflater1.inflate(R.layout.exit_listview, parent, false);
				// If a row lacks keys or a view id is missing, the exception is swallowed and the
				// partly filled row is still returned.
				try {
					resultp = data.get(position);
					String img = resultp.get(Splash.TAG_IMAGES);
					String img_star = resultp.get(Splash.TAG_STAR);
					String img_install = resultp.get(Splash.TAG_INSTALL);

					TextView AppName = (TextView) itemView.findViewById(R.id.appname1);
					ImageView Appicon = (ImageView) itemView.findViewById(R.id.appicon1);
					ImageView imgStar = (ImageView) itemView.findViewById(R.id.imgStar);
					ImageView imgInstall = (ImageView) itemView.findViewById(R.id.imgInstall);

					AppName.setText(resultp.get(Splash.TAG_NAME));
					Picasso.with(getApplicationContext()).load(img).into(Appicon);
					Picasso.with(getApplicationContext()).load(img_star).into(imgStar);
					Picasso.with(getApplicationContext()).load(img_install).into(imgInstall);

				} catch (Exception e) {
				}

				return itemView;
			}
		}
	 
	 @Override
		public void onBackPressed() {
			// Back presses are swallowed, so this screen closes only through its buttons or a
			// row's link.
			return;
		}
	
}
