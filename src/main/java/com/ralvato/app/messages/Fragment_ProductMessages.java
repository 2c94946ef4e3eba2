/*
 * Shows the signed-in user's product message threads in a paged list and opens a chat for a tapped
 * thread. Each resume resets PageId to 1 and POSTs userId and pageId with Volley. The response
 * handler builds MyMessages_Pojo rows, replaces or extends arr_messages, and advances PageId, and
 * scrolling to the end requests the next page. Tapping a row records the other party, product and
 * user name, then asks over EventBus for a room id. That reply triggers a create_room event, and a
 * matching room_created reply launches the detail activity. The EventBus subscription lasts from
 * onCreateView until onDestroy.
 */
package com.ralvato.app.messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.MyMessages_Pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are shared by the list callbacks, the Volley listeners and the EventBus handler, so
 * the chat-routing fields must be set before the room replies arrive.
 */
public class Fragment_ProductMessages extends Fragment{

	StringRequest str_prdtmessage;
	ListView lst_prdtmessage;
	Common_Loader loader;
	ArrayList<MyMessages_Pojo> arr_messages;
	Adapter_MyMessages_section message_adapter;
	RelativeLayout rel_emptymessage,rel_nointernet;
	TextView txt_emptymsg;
	SessionManager sessionManager;
	ConnectionDetector cd;
	String userId,get_status,userName;
	/**
	 * Next page to request, starting at 1, and advanced by the response handler whenever the
	 * resulting list is non-empty.
	 */
	int PageId = 1;
	/**
	 * Holds the tapped row's owner and product ids, and roomId from the emc_get_room_id reply,
	 * which parseRoomCreated compares against room_created replies.
	 */
	boolean isRoomCreated;
	String ownerId,prdtId,roomId;
	
	@Override
	public void onResume() {
		super.onResume();
		// Resetting here makes every return to the screen reload from page 1, and page 1 replaces
		// the list instead of appending to it.
		PageId=1;
		if (cd.isConnectingToInternet())
			getPrdtMessageList("https://www.storefront.example/android/v10/all-product-messages"); 
		else
		{
			// Offline: the alert is shown, and the list is swapped for the no-internet layout
			// until a later resume succeeds.
			Alert_(getResources().getString(R.string.action_no_internet_title),getResources().getString(R.string.action_no_internet_message));
			lst_prdtmessage.setVisibility(View.GONE);
			rel_nointernet.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View vi=inflater.inflate(R.layout.frag_shop_messages, container, false);
		initialize(vi);
		
		// EventBus throws if the same subscriber registers twice, and onCreateView can run again
		// for this fragment when its view is recreated.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		
		// Clears the chat-open flag so the IsMessageChat_Open check in parseRoomCreated lets the
		// next tapped thread open.
		sessionManager.setMessageChat_Status(false);
		lst_prdtmessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Log.e("save_state_msg", getClass().getSimpleName());
					sessionManager.save_state_msg(false);
					// The row's toId is kept as the owner and its product and user name are kept
					// for the detail activity, because parseRoomCreated reads these fields later,
					// not the row.
					ownerId = arr_messages.get(position).getToId();
					prdtId = arr_messages.get(position).getPrdtId();
					userName = arr_messages.get(position).getUsername();
					createRoomId(arr_messages.get(position).getFromId(), arr_messages.get(position).getToId());
			}
		});
		
		lst_prdtmessage.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int currentVisibleItemCount;
			private int currentScrollState;
			private int totalItem;
			private int currentFirstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.currentScrollState = scrollState;
				this.isScrollCompleted();

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				this.currentFirstVisibleItem = firstVisibleItem;
				this.currentVisibleItemCount = visibleItemCount;
				this.totalItem = totalItemCount;
			}

			// Loads the next page once the list has been scrolled to the end and stopped
			private void isScrollCompleted() {
				// Example: with 20 items, the first visible at 12 and 8 visible, 20 - 12 == 8, so
				// the last row is on screen; because this check runs only from
				// onScrollStateChanged, the idle test fires the request once the scroll stops.
				if ((this.totalItem - this.currentFirstVisibleItem) == this.currentVisibleItemCount
						&& this.currentScrollState == SCROLL_STATE_IDLE) {

					if (cd.isConnectingToInternet() ) {
						System.out.println("====count==========>" + PageId);
						// This page request posts to all-product-messages, as onResume does.
						getPrdtMessageList("https://www.storefront.example/android/v10/all-product-messages");
					}

					else {
						Alert_(getResources().getString(R.string.action_no_internet_title),getResources().getString(R.string.action_no_internet_message));
					}
				}

			}
		});
		
		return vi;
	}

	public void createRoomId(String from, String to)
	{
		// Cleared here and set again only by a room_created reply that carries a roomId.
		isRoomCreated = false;

		JSONObject obj = new JSONObject();
		SendMessageEvent detailsEvent;

		try {

			obj.put("from", from);
			obj.put("to", to);

			detailsEvent = new SendMessageEvent();
			detailsEvent.setEventName("emc_get_room_id");
			detailsEvent.setMessageObject(obj);
			// The answer comes back as a ReceiveMessageEvent with the same name, handled in
			// onMessageEvent and then parseGetRoomId_response.
			EventBus.getDefault().post(detailsEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering here, not when the view is destroyed, keeps the handler active across view
		// recreation and matches the isRegistered check.
		EventBus.getDefault().unregister(this);
	}
	
	/*============== Event bus ===========*/
		@SuppressWarnings("unused")
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onMessageEvent(ReceiveMessageEvent messageEvent) {
			// ThreadMode.MAIN delivers this on the UI thread, so the handlers can start
			// activities; both cases are ignored while Is_ProductRShopMessage is true, and other
			// event names do nothing.
			switch (messageEvent.getEventName()) {
			case "room_created":
				if(!sessionManager.Is_ProductRShopMessage())
				{
					parseRoomCreated(messageEvent.getObjectsArray());
				}
				break;
				
			case "emc_get_room_id":
				
				if(!sessionManager.Is_ProductRShopMessage()){
					parseGetRoomId_response(messageEvent.getObjectsArray());
				}
				break;
			
			}
		}
	
	
	
	
	public void initialize(View vi)
	{
		rel_nointernet=(RelativeLayout) vi.findViewById(R.id.rel_no_internet_connection);
		rel_emptymessage=(RelativeLayout) vi.findViewById(R.id.rel_shopmsg_emptylayout);
		lst_prdtmessage=(ListView) vi.findViewById(R.id.lst_frag_messages);
		txt_emptymsg=(TextView) vi.findViewById(R.id.txt_shopmessage_emptymsg);
		loader=new Common_Loader(getActivity());
		sessionManager=new SessionManager(getActivity());
		cd=new ConnectionDetector(getActivity());
		
		HashMap<String, String> user = sessionManager.get_login_status();
		 // Sent as userId with every page request through getParams.
		 userId = user.get("userId");
		
		txt_emptymsg.setText("No product messages found");
	}
	
	/*========API section for getting the product message list ==============*/
	public void getPrdtMessageList(String mesageUrl)
	{
		if(PageId!=1)
		{
			loader.show();

		}
		else
		{
			loader.show();
		}

		
		
		str_prdtmessage=new StringRequest(Request.Method.POST,mesageUrl,new Response.Listener<String>() {
			@Override
			public void onResponse(String  response)
			{
				
				MyMessages_Pojo pojo;
				System.out.println("----------response prdtmessages------"+response);
				
				try{
					
					JSONObject rootObject=new JSONObject(response);
					// A missing status, data entry or required message key throws JSONException,
					// and the catch then dismisses the loader and skips every view update below.
					get_status=rootObject.getString("status");
					if(rootObject.has("data"))
					{
						JSONArray rootArray=rootObject.getJSONArray("data");
						
						if(rootArray.length()>0)
						{
							// A non-empty first page replaces the list and later pages are appended
							// to it; an empty "data" array leaves the previous list in place.
							ArrayList<MyMessages_Pojo> pageItems=new ArrayList<MyMessages_Pojo>();
							for (int i = 0; i < rootArray.length(); i++)
							{
								pojo=new MyMessages_Pojo();
								JSONObject rootobject=rootArray.getJSONObject(i);
								
								pojo.setShopId(rootobject.getString("_id"));
								
								JSONObject messageobject=rootobject.getJSONObject("message");
								
								pojo.setCreated(convertstringTodate(messageobject.getString("createdAt")));
								pojo.setUsername(messageobject.getString("username"));
								pojo.setMessage(messageobject.getString("message"));
								pojo.setFromId(messageobject.getString("fromId"));
								pojo.setToId(messageobject.getString("toId"));
								pojo.setUserImg(CommonMethods.checkBaseUrl(messageobject.getString("avatar")));
								
								// productid is optional, so rows without it never set a product
								// id.
								if(messageobject.has("productid"))
								pojo.setPrdtId(messageobject.getString("productid"));
								
								pageItems.add(pojo);
							}
							// The null check covers a later page arriving before any first page
							// produced a list.
							if (PageId == 1 || arr_messages == null)
								arr_messages = pageItems;
							else
								arr_messages.addAll(pageItems);
						}
						else
						{
							loader.dismiss();
						}
						
					}
					
				}catch(JSONException e)
				{
					e.printStackTrace();
					loader.dismiss();
					return;
				}
	
			
				
				// Later pages refresh the existing adapter instead of building a new one, so the
				// scroll position is kept.
				if (PageId != 1)
				{

					if (arr_messages!=null && arr_messages.size()>0)
					{
					
								// Advances the page so the next scroll-end request asks for the
								// following page.
								PageId = PageId + 1;
								loader.dismiss();
								lst_prdtmessage.setVisibility(View.VISIBLE);
								rel_emptymessage.setVisibility(View.GONE);
								message_adapter.notifyDataSetChanged();
					}
					else
					{
						loader.dismiss();
						lst_prdtmessage.setVisibility(View.VISIBLE);
						rel_emptymessage.setVisibility(View.GONE);
						message_adapter = new Adapter_MyMessages_section(getActivity(), arr_messages, null);
						lst_prdtmessage.setAdapter(message_adapter);
						PageId = PageId + 1;
					}
				
				}
				else
				{
					// Example: a first page of 10 rows sets a new adapter and PageId becomes 2; an
					// empty first page leaves PageId at 1 and shows the empty-message layout.
					if(arr_messages!=null && arr_messages.size()>0)
					{
						PageId = PageId + 1;
						loader.dismiss();
						lst_prdtmessage.setVisibility(View.VISIBLE);
						rel_emptymessage.setVisibility(View.GONE);
						message_adapter = new Adapter_MyMessages_section(getActivity(), arr_messages, null);
						lst_prdtmessage.setAdapter(message_adapter);

					}
					else
					{
						loader.dismiss();
						lst_prdtmessage.setVisibility(View.GONE);
						rel_emptymessage.setVisibility(View.VISIBLE);
					}

				}
				// Runs on every path that reached this point, so the loader is closed even when a
				// branch above did not dismiss it.
				loader.dismiss();
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
				error.printStackTrace();
				loader.dismiss();
			}
		
		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
					// Volley calls this when it builds the POST body, so pageId is the value of
					// PageId at that moment.
					Map<String,String> params=new HashMap<String,String>();			
					params.put("userId", userId);
					params.put("pageId", String.valueOf(PageId));
					System.out.println("----------userId--------"+userId);
					System.out.println("----------pageId--------"+String.valueOf(PageId));
				return params;
			}
		};
	loader.show();
	System.out.println("---------message prdt list--"+mesageUrl);
	// Allows 30 seconds per attempt with Volley's default retry count and backoff multiplier.
	str_prdtmessage.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	AppController.getInstance().addToRequestQueue(str_prdtmessage);		
	}
	
	private String convertstringTodate(String isodate)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		SimpleDateFormat out_sdf = new SimpleDateFormat("MMM dd yyyy");
		SimpleDateFormat curmon_sdf = new SimpleDateFormat("MMM dd");

		String out_date = "";
		Date date = new Date();

		try {
			// The pattern letter Z expects a numeric offset such as +0000, so a trailing literal Z
			// is rewritten first; the output looks like month, day and year, for example Jan 05
			// followed by the year.
			date = sdf.parse(isodate.replaceAll("Z$", "+0000"));
			System.out.println("------the converted date from iso is-----"
					+ date);
			out_date = out_sdf.format(date);
			System.out.println("------the converted time is-----" + out_date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Stays empty when parsing fails, so the row shows no date.
		return out_date;
	}
	
	public void parseRoomCreated(Object[] object)
	{
		System.out.println("-------------create room response------"+object[0].toString());

		try {
			
			String roomId1 = "";
			// The first element of the event array carries the reply as JSON text.
			JSONObject rootObj = new JSONObject(object[0].toString());
			if (rootObj.has("roomId"))
			{
				roomId1 = rootObj.getString("roomId");
				isRoomCreated = true;
			}
			
			// Opens the chat only for the room requested by this fragment, so room_created events
			// for other rooms are ignored.
			if (!roomId1.equals("") && roomId != null && !roomId.equals("") && isRoomCreated ) {

				if (roomId1.equals(roomId) && ownerId!=null && prdtId!=null)
				{
							// Setting the flag before launching blocks a second launch from
							// repeated room_created events until onCreateView clears it.
							if (!sessionManager.IsMessageChat_Open())
							{
								Intent message = new Intent(getActivity(),Activity_productMessages_DetailPage.class);
								message.putExtra("ownerId", ownerId);
								message.putExtra("prdtId", prdtId);
								message.putExtra("userName", userName);
								sessionManager.setMessageChat_Status(true);
								startActivity(message);
						}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	public void parseGetRoomId_response(Object[] object)
	{
		System.out.println("-------------get Room Id from shop messages-------"+object[0].toString());

		try {
			
			JSONObject object1 = new JSONObject(object[0].toString());
			if (object1.has("roomId"))
			{
				// If the reply has no roomId, the previous roomId is kept and still passed to
				// createRoom.
				roomId = object1.getString("roomId");
			}
			createRoom(roomId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	public void createRoom(String roomId)
	{
		// Cleared so parseRoomCreated treats only a fresh room_created reply as created.
		isRoomCreated  = false;
		SendMessageEvent detailsEvent;

		JSONObject obj = new JSONObject();

		try {

			obj.put("roomId", roomId);

			detailsEvent = new SendMessageEvent();
			detailsEvent.setEventName("create_room");
			detailsEvent.setMessageObject(obj);
			// The reply arrives as room_created and is handled by parseRoomCreated.
			EventBus.getDefault().post(detailsEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	/*============= Alert dialog with an OK button ============*/
	private void Alert_(String title, String Message) {

		// A detached fragment has no activity, and getResources would throw, so the alert is
		// skipped then.
		if (getActivity() != null) {

			final PkDialog mDialog = new PkDialog(getActivity());
			mDialog.setDialogTitle(title);
			mDialog.setDialogMessage(Message);
			mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					mDialog.dismiss();
				}
			});
			mDialog.show();
		}
	}
}
