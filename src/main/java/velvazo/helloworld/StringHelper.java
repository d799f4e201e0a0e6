/*
 * Static helpers for the calculator: a pass-through text method, an ASCII digit test, two table
 * builders and a purchase re-check that runs on a worker thread. Each table builder returns a
 * fresh nested array on every call; the outer index is the dialog category and the inner index is
 * the row within it. The re-check shares three fields of HelloWorldActivity: progressDialog,
 * delayMillis and resultHandler. It shows the dialog, writes delayMillis from the worker thread
 * and only then posts a message, so whatever handles that message reads a value that is already
 * set.
 */
package velvazo.helloworld;

import android.app.ProgressDialog;
import android.content.Context;

import billing.BillingService;

/**
 * Text helpers of the calculator, the built-in tables of the constants and functions dialogs,
 * and the periodic purchase re-check.
 */
public class StringHelper {

	/** Returns its argument unchanged: the hidden strings are not decoded. */
	public static String decode(String text) {
		// Callers receive the same reference they passed in, so null goes in and null comes out.
		return text;
	}

	/**
	 * Only the ASCII characters '0' to '9' count, so digits from other scripts return false,
	 * unlike Character.isDigit.
	 */
	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * Built-in constants, one group per entry of R.array.constant_category: mathematics,
	 * physics, chemistry, units. The value is what the dialog inserts.
	 */
	public static ConstantItem[][] loadConstants(Context context) {
		// A new array is built on every call, so a caller can change it without affecting later
		// calls. Each item pairs a display form, written with <i>, <sub> and <sup> tags and ×10
		// exponents, with a value string in E notation. For the gravitational constant the display
		// reads 6.67430×10 to the -11 while the value is "6.6743E-11", so any edit must change
		// both strings together.
		return new ConstantItem[][] {
			{
				new ConstantItem("Pi", "π = 3.14159265358979", "ratio of a circle's circumference to its diameter", "3.14159265358979"),
				new ConstantItem("Euler's number", "<i>e</i> = 2.71828182845905", "base of the natural logarithm", "2.71828182845905"),
				new ConstantItem("Square root of 2", "√2 = 1.4142135623731", "", "1.4142135623731"),
				new ConstantItem("Square root of 3", "√3 = 1.73205080756888", "", "1.73205080756888"),
				new ConstantItem("Golden ratio", "φ = 1.61803398874989", "(1+√5)/2", "1.61803398874989"),
				new ConstantItem("Euler-Mascheroni constant", "γ = 0.577215664901533", "", "0.577215664901533"),
				new ConstantItem("Natural logarithm of 2", "ln2 = 0.693147180559945", "", "0.693147180559945"),
				new ConstantItem("Natural logarithm of 10", "ln10 = 2.30258509299405", "", "2.30258509299405"),
			},
			{
				new ConstantItem("Speed of light in vacuum", "<i>c</i> = 299792458", "m/s", "299792458"),
				new ConstantItem("Gravitational constant", "<i>G</i> = 6.67430×10<sup>-11</sup>", "m<sup>3</sup>/(kg·s<sup>2</sup>)", "6.6743E-11"),
				new ConstantItem("Standard gravity", "<i>g</i> = 9.80665", "m/s<sup>2</sup>", "9.80665"),
				new ConstantItem("Planck constant", "<i>h</i> = 6.62607015×10<sup>-34</sup>", "J·s", "6.62607015E-34"),
				new ConstantItem("Reduced Planck constant", "ħ = 1.054571817×10<sup>-34</sup>", "J·s", "1.054571817E-34"),
				new ConstantItem("Elementary charge", "<i>e</i> = 1.602176634×10<sup>-19</sup>", "C", "1.602176634E-19"),
				new ConstantItem("Electron mass", "<i>m</i><sub>e</sub> = 9.1093837015×10<sup>-31</sup>", "kg", "9.1093837015E-31"),
				new ConstantItem("Proton mass", "<i>m</i><sub>p</sub> = 1.67262192369×10<sup>-27</sup>", "kg", "1.67262192369E-27"),
				new ConstantItem("Neutron mass", "<i>m</i><sub>n</sub> = 1.67492749804×10<sup>-27</sup>", "kg", "1.67492749804E-27"),
				new ConstantItem("Vacuum permittivity", "ε<sub>0</sub> = 8.8541878128×10<sup>-12</sup>", "F/m", "8.8541878128E-12"),
				new ConstantItem("Vacuum permeability", "μ<sub>0</sub> = 1.25663706212×10<sup>-6</sup>", "N/A<sup>2</sup>", "1.25663706212E-6"),
				new ConstantItem("Boltzmann constant", "<i>k</i> = 1.380649×10<sup>-23</sup>", "J/K", "1.380649E-23"),
				new ConstantItem("Stefan-Boltzmann constant", "σ = 5.670374419×10<sup>-8</sup>", "W/(m<sup>2</sup>·K<sup>4</sup>)", "5.670374419E-8"),
				new ConstantItem("Fine-structure constant", "α = 7.2973525693×10<sup>-3</sup>", "", "7.2973525693E-3"),
			},
			{
				new ConstantItem("Avogadro constant", "<i>N</i><sub>A</sub> = 6.02214076×10<sup>23</sup>", "1/mol", "6.02214076E23"),
				new ConstantItem("Molar gas constant", "<i>R</i> = 8.314462618", "J/(mol·K)", "8.314462618"),
				new ConstantItem("Faraday constant", "<i>F</i> = 96485.33212", "C/mol", "96485.33212"),
				new ConstantItem("Atomic mass unit", "<i>u</i> = 1.6605390666×10<sup>-27</sup>", "kg", "1.6605390666E-27"),
				new ConstantItem("Molar volume of ideal gas", "<i>V</i><sub>m</sub> = 22.41396954", "L/mol at 0 °C and 101.325 kPa", "22.41396954"),
				new ConstantItem("Standard atmosphere", "atm = 101325", "Pa", "101325"),
				new ConstantItem("Absolute zero", "0 K = -273.15", "°C", "-273.15"),
			},
			{
				new ConstantItem("Inch", "1 in = 2.54", "cm", "2.54"),
				new ConstantItem("Foot", "1 ft = 0.3048", "m", "0.3048"),
				new ConstantItem("Mile", "1 mi = 1.609344", "km", "1.609344"),
				new ConstantItem("Nautical mile", "1 nmi = 1852", "m", "1852"),
				new ConstantItem("Pound", "1 lb = 0.45359237", "kg", "0.45359237"),
				new ConstantItem("Ounce", "1 oz = 28.349523125", "g", "28.349523125"),
				new ConstantItem("US gallon", "1 gal = 3.785411784", "L", "3.785411784"),
				new ConstantItem("Calorie", "1 cal = 4.184", "J", "4.184"),
				new ConstantItem("Electronvolt", "1 eV = 1.602176634×10<sup>-19</sup>", "J", "1.602176634E-19"),
				new ConstantItem("Astronomical unit", "1 au = 149597870700", "m", "149597870700"),
				new ConstantItem("Light year", "1 ly = 9.4607304725808×10<sup>15</sup>", "m", "9.4607304725808E15"),
				new ConstantItem("Horsepower", "1 hp = 745.69987158227", "W", "745.69987158227"),
			},
		};
	}

	/**
	 * Built-in functions for the entries of R.array.function_category after the first (the user
	 * functions): trigonometric, logarithm and power, arithmetic, combinatorics and random,
	 * other. functionId selects the text the functions dialog inserts.
	 */
	public static FunctionItem[][] getFunctionItems(Context context) {
		// Built fresh on each call, like the constants. Each item holds the call syntax, a
		// description, a worked example and a functionId. Across all five groups the ids 0 to 49
		// each appear exactly once, so no two entries share an id and a new entry needs an id not
		// yet listed. The examples use degrees for the plain trigonometric names and radians for
		// the names ending in r, as in sin(30)=0.5 against sinr(π/6)=0.5.
		return new FunctionItem[][] {
			{
				new FunctionItem("sin(x)", "sine, x in degrees", "sin(30)=0.5", 41),
				new FunctionItem("cos(x)", "cosine, x in degrees", "cos(60)=0.5", 10),
				new FunctionItem("tan(x)", "tangent, x in degrees", "tan(45)=1", 45),
				new FunctionItem("cot(x)", "cotangent, x in degrees", "cot(45)=1", 13),
				new FunctionItem("sec(x)", "secant, x in degrees", "sec(60)=2", 39),
				new FunctionItem("csc(x)", "cosecant, x in degrees", "csc(30)=2", 15),
				new FunctionItem("asin(x)", "arc sine, result in degrees", "asin(0.5)=30", 3),
				new FunctionItem("acos(x)", "arc cosine, result in degrees", "acos(0.5)=60", 1),
				new FunctionItem("atan(x)", "arc tangent, result in degrees", "atan(1)=45", 5),
				new FunctionItem("atan2(y,x)", "angle of the point (x,y), in degrees", "atan2(1,1)=45", 7),
				new FunctionItem("sinr(x)", "sine, x in radians", "sinr(π/6)=0.5", 42),
				new FunctionItem("cosr(x)", "cosine, x in radians", "cosr(π/3)=0.5", 11),
				new FunctionItem("tanr(x)", "tangent, x in radians", "tanr(π/4)=1", 46),
				new FunctionItem("cotr(x)", "cotangent, x in radians", "cotr(π/4)=1", 14),
				new FunctionItem("secr(x)", "secant, x in radians", "secr(π/3)=2", 40),
				new FunctionItem("cscr(x)", "cosecant, x in radians", "cscr(π/6)=2", 16),
				new FunctionItem("asinr(x)", "arc sine, result in radians", "asinr(1)=1.5707963267949", 4),
				new FunctionItem("acosr(x)", "arc cosine, result in radians", "acosr(0)=1.5707963267949", 2),
				new FunctionItem("atanr(x)", "arc tangent, result in radians", "atanr(1)=0.785398163397448", 6),
				new FunctionItem("sinh(x)", "hyperbolic sine", "sinh(1)=1.1752011936438", 43),
				new FunctionItem("cosh(x)", "hyperbolic cosine", "cosh(0)=1", 12),
				new FunctionItem("tanh(x)", "hyperbolic tangent", "tanh(0)=0", 47),
			},
			{
				new FunctionItem("exp(x)", "e to the power x", "exp(1)=2.71828182845905", 18),
				new FunctionItem("expm1(x)", "exp(x)-1, exact for small x", "expm1(0)=0", 19),
				new FunctionItem("ln(x)", "natural logarithm", "ln(e)=1", 25),
				new FunctionItem("lg(x)", "logarithm to base 10", "lg(1000)=3", 26),
				new FunctionItem("log(a,x)", "logarithm of x to base a", "log(2,8)=3", 27),
				new FunctionItem("log2(x)", "logarithm to base 2", "log2(8)=3", 28),
				new FunctionItem("log1p(x)", "ln(1+x), exact for small x", "log1p(0)=0", 29),
				new FunctionItem("pow(x,y)", "x to the power y", "pow(2,10)=1024", 32),
				new FunctionItem("sqrt(x)", "square root", "sqrt(16)=4", 44),
				new FunctionItem("cbrt(x)", "cube root", "cbrt(27)=3", 8),
			},
			{
				new FunctionItem("abs(x)", "absolute value", "abs(-5)=5", 0),
				new FunctionItem("ceil(x)", "smallest integer not below x", "ceil(4.2)=5", 9),
				new FunctionItem("floor(x)", "largest integer not above x", "floor(4.8)=4", 20),
				new FunctionItem("round(x)", "nearest integer", "round(4.5)=5", 37),
				new FunctionItem("signum(x)", "sign of x: -1, 0 or 1", "signum(-3)=-1", 38),
				new FunctionItem("gcd(a,b)", "greatest common divisor of two integers", "gcd(12,18)=6", 21),
				new FunctionItem("lcm(a,b)", "least common multiple of two integers", "lcm(4,6)=12", 24),
				new FunctionItem("quo(a,b)", "quotient of a÷b rounded toward zero", "quo(17,5)=3", 34),
				new FunctionItem("rem(a,b)", "remainder of a÷b, sign of a", "rem(17,5)=2", 36),
				new FunctionItem("IEEEremainder(a,b)", "a minus b times the nearest integer to a÷b", "IEEEremainder(17,5)=2", 23),
				new FunctionItem("max(a,b)", "larger of two numbers", "max(3,7)=7", 30),
				new FunctionItem("min(a,b)", "smaller of two numbers", "min(3,7)=3", 31),
			},
			{
				new FunctionItem("C(n,k)", "combinations: ways to choose k of n", "C(5,2)=10", 17),
				new FunctionItem("P(n,k)", "permutations: ways to arrange k of n", "P(5,2)=20", 33),
				new FunctionItem("random()", "random number from 0 up to 1", "random()=0.364", 35),
			},
			{
				new FunctionItem("hypot(x,y)", "√(x^2+y^2)", "hypot(3,4)=5", 22),
				new FunctionItem("toDegrees(x)", "radians to degrees", "toDegrees(π)=180", 48),
				new FunctionItem("toRadians(x)", "degrees to radians", "toRadians(180)=3.14159265358979", 49),
			},
		};
	}

	/**
	 * The periodic purchase re-check: asks the billing service on a background thread, sets
	 * activity.delayMillis (0: not paid, 1..9999: paid, the time the answer took; -1: the check
	 * failed) and sends 111111 to activity.resultHandler, which closes the progress dialog.
	 */
	public static void runMonthlyTask(final HelloWorldActivity activity) {
		// The dialog is created once and kept on the activity, so later runs show the same
		// instance again.
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
		}
		// show() runs on the calling thread, so this method has to be called from the UI thread;
		// only the billing query moves to the worker.
		activity.progressDialog.show();
		// A plain Thread keeps the billing query off the UI thread. Nothing holds or joins it, and
		// a second call starts a second thread.
		new Thread() {
			public void run() {
				// Start time for the duration that is stored as delayMillis when the purchase is
				// found.
				long start = System.currentTimeMillis();
				try {
					if (BillingService.isPaid()) {
						long took = System.currentTimeMillis() - start;
						// The elapsed time is clamped to 1..9999 so that a paid answer is never 0
						// and cannot pass for "not paid", even when the query returns within the
						// same millisecond: 0 ms becomes 1 and 12500 ms becomes 9999.
						activity.delayMillis = (int) Math.max(1, Math.min(9999, took));
					} else {
						activity.delayMillis = 0;
					}
				} catch (Exception e) {
					// Any exception from the query, including a runtime one, ends as -1, so the
					// handler still gets its message and the dialog is still closed.
					activity.delayMillis = -1;
				}
				// Sent after every branch, and only after delayMillis has been written, so the
				// handler always sees the outcome of this run.
				activity.resultHandler.sendEmptyMessage(111111);
			}
		}.start();
	}
}
