/*
 * showState reads BillingService.isPaid() on open and again after each press of the button, which
 * itself only shows a message. Nothing here changes the paid state, so the text changes only if
 * isPaid answers differently.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import billing.BillingService;

/**
 * The purchase screen. It shows what the billing service says; buying cannot be done here (the
 * store is not reachable), so the button only says so and never marks the app as paid.
 */
public class PurchaseActivity extends Activity {

	TextView stateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_purchase);
		stateView = (TextView) findViewById(R.id.tool_result);
		showState();
		// The layout's tool_convert button serves as the buy button here, and tool_result as the
		// state line.
		findViewById(R.id.tool_convert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(PurchaseActivity.this, R.string.tool_buy_unavailable, Toast.LENGTH_LONG).show();
				showState();
			}
		});
	}

	void showState() {
		stateView.setText(BillingService.isPaid() ? R.string.tool_paid : R.string.tool_unpaid);
	}
}
