/*
 * Shows a list of twitter4j statuses as tweet rows, with one load-more row at the end, and lets
 * each tweet row reply, retweet or favourite its tweet. getItemViewType stores the row type in the
 * shared type field and getView reads it back, so getView relies on that call having been made for
 * the same position. Favourite and retweet clicks write the clicked position and action into
 * fields, then start an AsyncTask that copies them when it is created. The task calls Twitter off
 * the main thread and, back on it, undoes the change or reports it to the hosting TwitterActivity.
 * Button state is kept by position in the two lists passed in by the caller.
 */
package com.solsalin.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.solsalin.R;
import com.solsalin.activity.TwitterActivity;
import com.solsalin.shared.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TweetHashTagAdapter extends ArrayAdapter<Status> {

	/**
	 * Cast from the constructor's context; it also starts the reply intents and receives the
	 * refresh calls after each task finishes.
	 */
	private TwitterActivity mContext;
	/**
	 * The same list handed to ArrayAdapter, so getView reads the rows that the adapter counts.
	 */
	private List<twitter4j.Status> statuses;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private TweetCellHolder tweetHolder;
	/**
	 * Reused in one bind for the avatar request and then for the media request.
	 */
	private RequestCreator req;
	private Twitter twitter;
	/**
	 * These are returned by getItemViewType, so they must stay below getViewTypeCount(), which is
	 * 2.
	 */
	private final int TYPE_NORMAL = 0,TYPE_LOAD_MORE=1;
	/**
	 * type is written by getItemViewType; itemFav and itemRetweet hold the last clicked position
	 * until the task made in the same click copies it.
	 */
	private int type,itemFav=0,itemRetweet=0;
	/**
	 * True when the last favourite click was on a selected button, meaning the favourite is to be
	 * removed.
	 */
	private boolean rimuovi=false;
	//stato dei bottoni favorite e retweet
	private ArrayList<Integer> favCliccati;
    /**
     * The code here only reads this list through contains; the caller fills it.
     */
    private ArrayList<Integer> retweetCliccati;
    
	public TweetHashTagAdapter(Context context, List<twitter4j.Status> statuses,Twitter twitter, ArrayList<Integer> favCliccati,ArrayList<Integer> retweetCliccati) {
		super(context, 0, statuses);
		this.statuses = statuses;
		this.twitter=twitter;
		// Throws ClassCastException unless the context is a TwitterActivity, which is where the
		// refresh calls go.
		mContext=(TwitterActivity)context;
		this.favCliccati=favCliccati;
		this.retweetCliccati=retweetCliccati;
		
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// type holds whatever getItemViewType last returned; this branch relies on that call
		// having been made for this same position.
		if(type==TYPE_LOAD_MORE)
		{
			// convertView is ignored here and a new load-more layout is inflated on every call, so
			// no holder or status is bound to it.
			convertView = inflater.inflate(R.layout.load_more, null);
		}
		else if(type==TYPE_NORMAL)
		{	
			// A new row looks up its views and sets the typefaces once; a recycled row gets the
			// same holder back from its tag.
			if (convertView == null) {
	            convertView = inflater.inflate(R.layout.tweet_mura_adapter, null);
	            tweetHolder= new TweetCellHolder();
	            tweetHolder.avatarImg = (ImageView) convertView.findViewById(R.id.avatar_img);
	            tweetHolder.dataTweet = (TextView) convertView.findViewById(R.id.data);
	            tweetHolder.dataTweet.setTypeface(Utility.getLatoBold(mContext));
	            tweetHolder.realName = (TextView) convertView.findViewById(R.id.real_name);
	            tweetHolder.realName.setTypeface(Utility.getLatoBold(mContext));
	            tweetHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
	            tweetHolder.userName.setTypeface(Utility.getLatoRegular(mContext));
	            tweetHolder.testoTweet = (TextView) convertView.findViewById(R.id.testo);
	            tweetHolder.testoTweet.setTypeface(Utility.getLatoRegular(mContext));
	            tweetHolder.tweetImg = (ImageView) convertView.findViewById(R.id.img_tweet);
	            tweetHolder.reply =(ImageButton) convertView.findViewById(R.id.reply);
	    		tweetHolder.retweet =(ImageButton) convertView.findViewById(R.id.retweet);
	    	    tweetHolder.fav =(ImageButton) convertView.findViewById(R.id.fav);
	            convertView.setTag(tweetHolder);
	        } else {
	        	tweetHolder = (TweetCellHolder) convertView.getTag();
	        }
				// Only rows before the last reach here: with 21 statuses, indexes 0 to 19 are
				// drawn, and index 20 is the load-more row.
				final  twitter4j.Status status = statuses.get(position);
				// Listeners are set again on every bind, because a recycled row would otherwise
				// keep the previous tweet's listener.
				tweetHolder.reply.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	// The reply opens the tweet intent URL for this status id in whatever app
	                	// handles ACTION_VIEW, instead of posting through the Twitter client.
	                	String url="https://twitter.com/intent/tweet?in_reply_to="+status.getId();
		         		final Intent i = new Intent(Intent.ACTION_VIEW);
		         		i.setData(Uri.parse(url));
		         		 mContext.startActivity(i);
	                }
				});
				// The creation time is turned into a Date by Utility, and then into the label that
				// the row shows.
				Date date = Utility.dateForTweet(status.getCreatedAt().getTime());
		        String dataDavisualizzare = Utility.createLabelTimePost(date);
		        tweetHolder.dataTweet.setText(dataDavisualizzare);
		        tweetHolder.testoTweet.setText(status.getText());
		        tweetHolder.realName.setText(status.getUser().getName());
		        tweetHolder.userName.setText("@"+status.getUser().getScreenName());
		        req=Picasso.with(mContext).load(status.getUser().getProfileImageURL());
		        req.placeholder(R.drawable.placeholder_image_photo);
		        // Both sides get the same density-scaled size from 44, so the avatar is square.
		        req.resize(Utility.getPxDensity(44, mContext),Utility.getPxDensity(44, mContext));
		        req.into(tweetHolder.avatarImg);
		        
		        // Only the first media entity is shown. The image view is cleared and hidden when
		        // there is none, so a recycled row does not keep an older tweet's picture.
		        MediaEntity [] m=status.getMediaEntities();
		        if(m.length>0)
		        {
		        	req=Picasso.with(mContext).load(m[0].getMediaURL());
		        	req.placeholder(R.drawable.placeholder_image_photo);
		        	req.resize(Utility.getPxDensity(164, mContext),Utility.getPxDensity(95, mContext));
		        	req.into(tweetHolder.tweetImg);
		        	tweetHolder.tweetImg.setVisibility(View.VISIBLE);
		        }
	        	else
	  		  {
	  			  tweetHolder.tweetImg.setImageDrawable(null);
	  			  tweetHolder.tweetImg.setVisibility(View.GONE);
	  		  }
	        	
		      //imposto il colore del retweet
	        	if(retweetCliccati.contains(position))
	        	{
	        		// A position in retweetCliccati shows the on icon whatever the status reports;
	        		// otherwise the status's own retweeted flag decides.
	        		tweetHolder.retweet.setImageDrawable(getContext().getResources().getDrawable(R.drawable.retweet_on));
	        	}
	        	else if(status.isRetweeted())
		        {
		        	tweetHolder.retweet.setImageDrawable(getContext().getResources().getDrawable(R.drawable.retweet_on));
		        }
		        else
		        {
		        	tweetHolder.retweet.setImageDrawable(getContext().getResources().getDrawable(R.drawable.retweet));
		        }				
				// The icon is changed on the clicked button directly, not through retweetCliccati,
				// so the change lasts only until the row is bound again.
				tweetHolder.retweet.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	// The RetweetTask made below takes this position as its own.
	                	itemRetweet=position;
	                	 ((ImageButton) v).setImageDrawable(getContext().getResources().getDrawable(R.drawable.retweet_on));
	                	// The icon turns on before the request runs, and off again if it fails.
	                	new TweetHashTagAdapter.RetweetTask().execute(status);
	    		         
	                }
				});

	        //imposto il colore del favorite
	        if(favCliccati.contains(position))
	        {
	        	// The selected state mirrors favCliccati, and the click listener below reads it to
	        	// choose between adding and removing.
	        	tweetHolder.fav.setSelected(true);
	        	tweetHolder.fav.setImageDrawable(getContext().getResources().getDrawable(R.drawable.favorite_on));
	        }
	        else
	        {
	        	tweetHolder.fav.setSelected(false);
	        	tweetHolder.fav.setImageDrawable(getContext().getResources().getDrawable(R.drawable.favorite));
	        }
	        tweetHolder.fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Set before the task is constructed, because FavouriteTask copies itemFav and
                	// rimuovi in its field initialisers.
                	itemFav=position;
                	if(v.isSelected())
                	{
                		rimuovi=true;
                		// Integer.valueOf picks remove(Object), so the position value is removed,
                		// not the element at that index: with [7, 2], a click on row 2 leaves [7].
                		favCliccati.remove(Integer.valueOf(position));
                	}
                	else
                	{
                		rimuovi=false;
                		// Changed at once, before the request, so a rebind shows the new state;
                		// onPostExecute reverses it if the request fails.
                		favCliccati.add(Integer.valueOf(position));
                	}
    		         new TweetHashTagAdapter.FavouriteTask().execute(status);
                }
			});
		}
		return convertView;
		}

	//---returns 2 item views in the list---
	   @Override
	   public int getViewTypeCount() {
	     // Two layouts: tweet rows and the single load-more row.
	     return 2;
	   }

	   //---return the view type---
	   @Override
	   public int getItemViewType(int position) {
		   // Only the last position is load-more. With getCount() of 21, position 20 gives
		   // TYPE_LOAD_MORE and 0 to 19 give TYPE_NORMAL; an empty list gives -1, which no
		   // position matches.
		   if (position==getCount()-1)
		   {
			   // Also stored in type, because getView reads the field instead of calling this
			   // method.
			   type=TYPE_LOAD_MORE;   
		      return type;
		   }
		    else
		    {
		     type=TYPE_NORMAL;
		      return type;
		    }
			}
	   //--FAVOURITE TASK---
   	private class FavouriteTask extends AsyncTask<Status,Void, Void> {
   	
 			// Taken from the click that made this task, so a click on another row cannot change them.
 			private final boolean rimuovi = TweetHashTagAdapter.this.rimuovi;
 			private final int itemFav = TweetHashTagAdapter.this.itemFav;
 			/**
 			 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards
 			 * on the main thread.
 			 */
 			private boolean fallito = false;

 			@Override 
 	        protected Void doInBackground(twitter4j.Status... params) { 
 	           	// Only the first argument is used; each execute call in this adapter passes one
 	           	// status.
 	           	twitter4j.Status s= params[0];
 	            try { 
 	            	// After a TwitterException onPostExecute puts the row back as it was.
 	            	if(rimuovi)
 	            	twitter.destroyFavorite(s.getId());
 	            	else
 	                twitter.createFavorite(s.getId());
 	            }	catch(TwitterException t) { 
 	                t.printStackTrace(); 
 	                fallito = true;
 	            } 
 	 
 	            return null; 
 	        } 
 	 

 	        @Override 
 	        protected void onPostExecute(Void result) { 
 	        	// On failure the list change made by the click is reversed: a failed removal puts
 	        	// the position back, and a failed add takes it out.
 	        	if (fallito) {
 	        		if (rimuovi)
 	        			favCliccati.add(Integer.valueOf(itemFav));
 	        		else
 	        			favCliccati.remove(Integer.valueOf(itemFav));
 	        	}
 	        	// Called whether or not the request succeeded, after favCliccati has been put
 	        	// right.
 	        	mContext.refreshFavHashTag(itemFav);
 	        } 
 	    } 
   //--RETWEET TASK--
   	private class RetweetTask extends AsyncTask<Status,Void, Void> {
 		
 			/**
 			 * Copied when the task is made, right after the click set itemRetweet, so later clicks
 			 * do not change it.
 			 */
 			private final int itemRetweet = TweetHashTagAdapter.this.itemRetweet;
 			private boolean fallito = false;

 			@Override 
 	        protected Void doInBackground(twitter4j.Status... params) { 
 	           	twitter4j.Status s= params[0];
 	            try { 
 	            	// Only creates a retweet; nothing in this adapter removes one.
 	            	twitter.retweetStatus(s.getId());
 	            	
 	            }	catch(TwitterException t) { 
 	                t.printStackTrace(); 
 	                fallito = true;
 	            } 
 	 
 	            return null; 
 	        } 
 	 

 	        @Override 
 	        protected void onPostExecute(Void result) { 
 	        	// A failed retweet redraws the rows, which turns its icon back off.
 	        	if (fallito)
 	        		notifyDataSetChanged();
 	        	else
 	        		mContext.refreshRetweetHashTag(itemRetweet);
 	        } 
 	    } 
}
