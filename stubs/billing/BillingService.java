// Stand-in for the app store's billing service, which cannot be reached here.
// It always answers "not paid"; only a test's own call to setPaidForTest may change that.
package billing;

public class BillingService {
	private static boolean paid = false;

	public static boolean isPaid() {
		return paid;
	}

	public static void setPaidForTest(boolean value) {
		paid = value;
	}
}
