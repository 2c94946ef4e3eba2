/*
 * Lists a seller's sales, one row per order, showing the buyer, payment date, subtotal, admin
 * amount, payment mode, order number and a label for the numeric status code. Tapping a row's
 * status area opens a bottom dialog of transitions allowed from that code. Shipped and Delivered
 * each open a form dialog, while Cancelled posts at once. dialog_loaders posts the new status
 * form-encoded through Volley, and on success it relaunches Mysale_Tab and finishes the host, so
 * the context must be an Activity. All dialogs share the dialog field, so the success path
 * dismisses whichever one was opened last.
 */
package com.ralvato.app.adapter.My_Purchaces_Sales_Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.java.My_Sales.Mysale_Tab;
import com.ralvato.app.pojo.My_purchaces_Sales_pojo.My_sale_pojo;
import com.ralvato.app.volley.AppController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class My_sale_adapter extends BaseAdapter {
	/**
	 * Held by reference; the positions captured by the click listeners index into this same list.
	 */
	ArrayList<My_sale_pojo> prcd_deatil = new ArrayList<My_sale_pojo>();
	ArrayList<String> arr_status;
	Context context;
	LayoutInflater layoutInf;
	int year,month,day;
	/**
	 * edtDate points at the date field of the most recently opened shipping form, which is where
	 * the date listener writes the picked date.
	 */
	String formattedDate = "";Dialog dialog,dialog_shipping,dialog_comment;	EditText edtDate;
	static final int FROM_DATE_DIALOG_ID = 999;	
	public My_sale_adapter(Context context,ArrayList<My_sale_pojo> prcd_deatil) {
		this.context = context;
		this.prcd_deatil = prcd_deatil;
		this.layoutInf = LayoutInflater.from(context);
		arr_status=new ArrayList<String>();
	}
	@Override
	public int getCount() {
		return prcd_deatil.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Same holder pattern as a plain list adapter: child lookups happen only when a row is
		// first inflated.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInf.inflate(R.layout.my_sale_all,null);
			holder.txt_buyer = (TextView) convertView.findViewById(R.id.txt_buyer);
			holder.txt_pay_date = (TextView) convertView.findViewById(R.id.txt_pay_date);
			holder.txt_total = (TextView) convertView.findViewById(R.id.txt_total);
			holder.txt_admin_comm = (TextView) convertView.findViewById(R.id.txt_admin_comm);
			holder.txt_pay_type = (TextView) convertView.findViewById(R.id.txt_pay_type);
			holder.txt_trans_id= (TextView) convertView.findViewById(R.id.txt_trans_id);	
			holder.txt_status= (TextView) convertView.findViewById(R.id.txt_status);	
			holder.lnr_status_dropdown=(LinearLayout)convertView.findViewById(R.id.lnr_status_dropdown);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		// Current Date  
		final Calendar c = Calendar.getInstance();		
		year = c.get(Calendar.YEAR);		
		month = c.get(Calendar.MONTH);	
		day = c.get(Calendar.DAY_OF_MONTH); 
		holder.txt_buyer.setText(prcd_deatil.get(position).getUsername());
		holder.txt_pay_date.setText(prcd_deatil.get(position).getUpdatedAt());
		holder.txt_total.setText(prcd_deatil.get(position).getSubtotal());
		holder.txt_pay_type.setText(prcd_deatil.get(position).getPayment_mode());
		holder.txt_trans_id.setText(prcd_deatil.get(position).getOrder_number());
		holder.txt_admin_comm.setText(prcd_deatil.get(position).getAdmin());
		
		// Codes "1" to "5" map to labels, and any other value falls back to "processed".
		if (prcd_deatil.get(position).getStatus().equalsIgnoreCase("1")) {
			holder.txt_status.setText("processed");
		} else if (prcd_deatil.get(position).getStatus().equalsIgnoreCase("2")) {
			holder.txt_status.setText("shipped");
		} else if (prcd_deatil.get(position).getStatus().equalsIgnoreCase("3")) {
			holder.txt_status.setText("delivered");
		} else if (prcd_deatil.get(position).getStatus().equalsIgnoreCase("4")) {
			holder.txt_status.setText("cancelled");
		} else if (prcd_deatil.get(position).getStatus().equalsIgnoreCase("5")) {
			holder.txt_status.setText("In dispute");
		} 	else{
			holder.txt_status.setText("processed");
		}
		
		if (prcd_deatil.get(position).getStatus().equalsIgnoreCase("1")) {
			
			
		} else if (prcd_deatil.get(position).getStatus().equalsIgnoreCase("2")) {
			
		} else if (prcd_deatil.get(position).getStatus().equalsIgnoreCase("3")) {
			
		} else if (prcd_deatil.get(position).getStatus().equalsIgnoreCase("4")) {
			
		}
		
		// The listener is set again on every bind so it captures this row's position, and the
		// status and order id are read at click time.
		holder.lnr_status_dropdown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_popup(prcd_deatil.get(position).getStatus(),prcd_deatil.get(position).getOrderid(),position);
				
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView txt_buyer,txt_pay_date,txt_total,txt_admin_comm,txt_pay_type,txt_trans_id,txt_status;
		LinearLayout lnr_status_dropdown;
	}
	
	

	/**
	 * Builds the comment form used to mark an order delivered. An empty comment only shows a
	 * toast; otherwise it posts order_type "delivered" with the comment.
	 */
	private void dialog_comment(final String order_id, final int position){
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.purchase_delivered_commet);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		
		ImageView close_btn   		 =(ImageView)dialog.findViewById(R.id.close_btn);
		final EditText edt_comment    =(EditText)dialog.findViewById(R.id.edt_dialog_comment);
		 Button btn_submit		 =(Button)dialog.findViewById(R.id.btn_submit);
		 
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str_comment=edt_comment.getText().toString();
				if (!str_comment.equals("")) {
					String url="https://www.shop.example/android/v10/change-order-status";
					dialog_loaders(url,"delivered",str_comment,"","",order_id,position);
				} else {
					Toast.makeText(context, "Please enter comment ", Toast.LENGTH_SHORT).show();
				}
			}
		});
		 
		
	}
	
	
	/**
	 * Builds the shipping form. The tracking number is checked before the comment. The date is
	 * optional and is sent as whatever text the date field holds, which may be empty.
	 */
	private void dialog_shipped(final String order_id, final int position){
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.purchase_page_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		
		ImageView img_calendar , close_btn;
		img_calendar=(ImageView)dialog.findViewById(R.id.img_dialog_calender);
		close_btn=(ImageView)dialog.findViewById(R.id.close_btn);
		final EditText edt_comment    =(EditText)dialog.findViewById(R.id.edt_dialog_comment);
		final EditText edt_trackno    =(EditText)dialog.findViewById(R.id.edt_dialog_trackno);
		// Stored in a field rather than a local because datePickerListener_start is a field-level
		// object that writes into it.
		edtDate=(EditText)dialog.findViewById(R.id.edt_dialog_date);	    
		 Button btn_submit		 =(Button)dialog.findViewById(R.id.btn_submit);
		 
		img_calendar.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				 final Calendar c = Calendar.getInstance();		
			     
			     int tyear = c.get(Calendar.YEAR);		
			     int tmonth = c.get(Calendar.MONTH);	
			     int tday = c.get(Calendar.DAY_OF_MONTH);
			     // The picker opens at today's date and reports the choice to
			     // datePickerListener_start.
			     new DatePickerDialog(context, datePickerListener_start, tyear, tmonth, tday).show();
			}
		});
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str_track=edt_trackno.getText().toString();
				String str_comment=edt_comment.getText().toString();
				String str_dat=edtDate.getText().toString();
				if (!str_track.equals("")) {
					if (!str_comment.equals("")) {
						String url="https://www.shop.example/android/v10/change-order-status";
						 dialog_loaders(url,"shipped",str_comment,str_track,str_dat,order_id,position);
						
					} else {
						Toast.makeText(context, "Please enter comment ", Toast.LENGTH_SHORT).show();

					}
					
				} else {
					Toast.makeText(context, "Please enter tracker number ", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		 
		
	}
	

		
	DatePickerDialog.OnDateSetListener datePickerListener_start = new DatePickerDialog.OnDateSetListener() {

		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// The picker's month is zero-based, so 1 is added; day 5 and month index 2 give "5-3-"
			// plus the year, which reformats to "05 March" plus the year.
			String consume_Date=String.valueOf(selectedDay)+"-"+String.valueOf((selectedMonth+1))+"-"+String.valueOf(selectedYear);

			try {

				DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
				// Parsing uses an English locale, but this output format uses the device default,
				// so the month name follows the device language.
				DateFormat targetFormat = new SimpleDateFormat("dd MMMM yyyy");
				Date date = originalFormat.parse(consume_Date);
				formattedDate = targetFormat.format(date);  
				System.out.println("-------Date format conversion------------>"+formattedDate);
				edtDate.setText(formattedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};
	
/**
 * Shows the status menu anchored at the bottom. Code "1" offers all three actions, "2" hides
 * Shipped, and "3" leaves only Cancelled; any other code keeps the layout's default visibility.
 */
private void dialog_popup(String Status,final String order_id, final int position) {
                    
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.purchase_shipped_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();	
	
		
	LinearLayout	lnr_shipped= (LinearLayout) dialog.findViewById(R.id.lin_tak_photo);
	LinearLayout    lnr_delivered 		= (LinearLayout) dialog.findViewById(R.id.lin_choose_photo);
	LinearLayout	lnr_cancel= (LinearLayout) dialog.findViewById(R.id.lin_cancel);
	LinearLayout	lnr_cancelled= (LinearLayout) dialog.findViewById(R.id.lin_cancelled);
	 TextView			txt_shipped= (TextView) dialog.findViewById(R.id.takephoto);
	 TextView				txt_delivered= (TextView) dialog.findViewById(R.id.dg_gallery);
	 TextView              txt_cancelled=(TextView)dialog.findViewById(R.id.txt_cancelled);
	 TextView			txt_cancel= (TextView) dialog.findViewById(R.id.dg_cancel);
	 
	
	 txt_shipped.setText("Shipped");
	 txt_delivered.setText("Delivered");
	 txt_cancelled.setText("Cancelled");
	 
	 
	    txt_shipped.setTextColor(Color.parseColor("#ff4500"));
		txt_delivered.setTextColor(Color.parseColor("#ff4500"));
		txt_cancelled.setTextColor(Color.parseColor("#ff4500"));
		txt_cancel.setTextColor(Color.parseColor("#1919ff"));
		
		if (Status.equalsIgnoreCase("1")) {
			lnr_shipped.setVisibility(View.VISIBLE);
			lnr_delivered.setVisibility(View.VISIBLE);
			lnr_cancelled.setVisibility(View.VISIBLE);
		} else if (Status.equalsIgnoreCase("2")) {
			lnr_shipped.setVisibility(View.GONE);
			lnr_delivered.setVisibility(View.VISIBLE);
			lnr_cancelled.setVisibility(View.VISIBLE);
		} else if (Status.equalsIgnoreCase("3")) {
			lnr_shipped.setVisibility(View.GONE);
			lnr_delivered.setVisibility(View.GONE);
			lnr_cancelled.setVisibility(View.VISIBLE);
		} else if (Status.equalsIgnoreCase("4")) {
			
		} else if (Status.equalsIgnoreCase("5")) {
			
		}
		

		// Closes the menu without sending anything.
		lnr_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		
		lnr_shipped.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening a form replaces the shared dialog field while this menu stays on screen
				// beneath it.
				dialog_shipped(order_id,position);
			}
		});	
		lnr_delivered.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_comment(order_id,position);
			}
		});
		lnr_cancelled.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Cancellation needs no form, so it posts at once with an empty comment, tracking
				// number and date.
				String url="https://www.shop.example/android/v10/change-order-status";
				dialog_loaders(url,"cancelled","","","",order_id,position);
			}
		});
		
	dialog.show();
		
}

	/**
	 * Posts a status change. The response must be JSON with "status" and "msg", and only a status
	 * of "1" acts: it dismisses the current dialog, records the new status word on the item, then
	 * restarts Mysale_Tab and finishes this Activity so the list reloads. Any other status, a JSON
	 * error or a network error is only logged, and the dialog stays open.
	 */
	private void dialog_loaders(String url,final String order_status, final String str_comment, final String tracking_no, final String str_date,final String order_id, final int position) {
		StringRequest strReq = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("-------dialog_responce---------" + response.toString());
				
				try {
					JSONObject job=new JSONObject(response);
					String status=job.getString("status");
					String strResponce=job.getString("msg");
					
					if (status.equals("1")) {
						dialog.dismiss();
						// The item's status changes only when msg exactly matches one of these
						// three texts; any other success message leaves it as it was.
						if (strResponce.equals("Order successfully delivered")) {
							prcd_deatil.get(position).setStatus("delivered");
						} else if (strResponce.equals("Order successfully shipped")) {
							prcd_deatil.get(position).setStatus("shipped");
						} else if (strResponce.equals("Order successfully cancelled")) {
							prcd_deatil.get(position).setStatus("cancelled");
						} 
						Intent intent = new Intent(context,Mysale_Tab.class);
						// The cast requires the adapter to have been built with an Activity
						// context; any other context throws ClassCastException.
						context.startActivity(intent);
						((Activity) context).finish();						
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
			}
		}) 			
		{
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Only "shipped" adds the date and tracking number, using the keys exactly as
				// written; every other type sends just the comment, orderId and order_type.
				if (order_status.equals("shipped")) {
					params.put("comment", str_comment);
					params.put("orderId", order_id);
					params.put("order_type", order_status);
					params.put("shpping_date", str_date);
					params.put("tracking_no", tracking_no);
				} else if (order_status.equals("delivered")) {					
					params.put("comment",str_comment );
					params.put("orderId", order_id);
					params.put("order_type", order_status);					
				}else {
					params.put("comment",str_comment );
					params.put("orderId", order_id);
					params.put("order_type", order_status);	
					}
				
				System.out.println("=============refer===============>"+ params);
				return params;
				
			}	
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> headers = new HashMap<String, String>();

				// Declares a form-encoded body and identifies the app version and platform to the
				// server.
				headers.put("Content-Type","application/x-www-form-urlencoded");
			headers.put("appVersion", "1.1.96");
				headers.put("apptype", "android");

				return headers;
			}
		};	
		
		System.out.println("-----------order get page------"+ url);
		// Sets a 30-second timeout with one retry; the default backoff multiplier of 1 doubles the
		// timeout, so the retry waits up to 60 seconds.
		strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Queued on the app-wide Volley queue, which delivers both callbacks on the main thread,
		// so they can touch the dialogs and start activities directly.
		AppController.getInstance().addToRequestQueue(strReq);
	}
}
