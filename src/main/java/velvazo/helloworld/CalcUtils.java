/*
 * Evaluates a calculator line with a recursive-descent Parser that has one method per grammar
 * rule, each advancing a shared position in the text after spaces are removed. A name resolves
 * first to a user function's parameters, then to X, Y and Z from the default shared preferences,
 * then to e, then to the user constants from DataStore. User constants and function bodies are
 * parsed again in a new Parser one level deeper. Built-in functions are matched by name and
 * argument count before user functions. The formatting helpers turn a double into rounded text and
 * group its integer digits for display.
 */
package velvazo.helloworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import data.ConstantEntry;
import data.FunctionEntry;

/**
 * The calculator's expression evaluator and the number formatting of its results.
 *
 * Grammar, lowest precedence first (implicit multiplication as in "2π" or "3(1+2)"):
 *   expression = term { ("+" | "-") term }
 *   term       = unary { ("×" | "*" | "÷" | "/") unary | unary }
 *   unary      = ("-" | "+" | "√") unary | power
 *   power      = postfix [ "^" unary ]
 *   postfix    = primary { "!" | "%" | "‰" }
 *   primary    = number | "(" expression ")" | "π" | name | name "(" [ expression { "," expression } ] ")"
 * Numbers may carry an exponent ("1.5E3", "2E-4"). Names are the variables X, Y, Z, the
 * constant e, the user constants, the built-in functions and the user functions.
 */
public class CalcUtils {
	/**
	 * Matches a whole string: an optional sign, digits with an optional point or a leading point,
	 * and an optional E exponent. "1.", ".5" and "-2E3" match; "." and "1E" do not.
	 */
	private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)(E[+-]?\\d+)?");
	// user constants and functions may refer to each other; this stops endless recursion
	private static final int MAX_DEPTH = 20;

	/**
	 * Evaluates one line of the calculator. Throws an exception on bad syntax, an unknown name
	 * or a result that is not a finite number.
	 */
	public static double evaluate(String expr, Context context) {
		// Spaces are removed first, so "2 × 3" and grouped numbers such as "1 000" parse. params
		// is null because the top level has no function parameters, and depth starts at 0.
		double result = new Parser(removeSpaces(expr), context, null, 0).parse();
		// checked() turns NaN or infinity, for example from √(-1) or 0^-1, into an
		// ArithmeticException.
		return checked(result);
	}

	/** The result as plain decimal text, rounded to 15 significant digits. */
	public static String formatResult(Context context, double value) {
		// Going through Double.toString avoids the full binary expansion: 0.1+0.2 gives
		// 0.30000000000000004, which rounds to 15 digits as 0.300000000000000 and strips to 0.3.
		BigDecimal bd = new BigDecimal(Double.toString(value)).round(new MathContext(15)).stripTrailingZeros();
		// Zero, including -0.0, always prints as "0".
		if (bd.signum() == 0) {
			return "0";
		}
		// precision - scale - 1 is the decimal exponent of the first digit: 12345 (precision 5,
		// scale 0) gives 4, and 0.00012 (unscaled 12, scale 5) gives -4.
		int exponent = bd.precision() - bd.scale() - 1;
		// Exponents from -6 to 14 print plainly. Outside that range a mantissa with one leading
		// digit is built from the unscaled digits: 1.5E20 has digits "15" and prints "1.5E20", and
		// 1E-7 prints "1E-7".
		if (exponent >= 15 || exponent < -6) {
			String digits = bd.unscaledValue().abs().toString();
			String mantissa = digits.length() > 1 ? digits.charAt(0) + "." + digits.substring(1) : digits;
			return (bd.signum() < 0 ? "-" : "") + mantissa + "E" + exponent;
		}
		return bd.toPlainString();
	}

	/**
	 * Groups the integer digits of a number with spaces: "2" in
	 * display_result_separator_list_preference groups by three, "3" by four, anything else not.
	 */
	public static String formatForDisplay(String number, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The default "2" means grouping by three when the preference was never set.
		String mode = prefs.getString("display_result_separator_list_preference", "2");
		int group;
		if ("2".equals(mode)) {
			group = 3;
		} else if ("3".equals(mode)) {
			group = 4;
		} else {
			return number;
		}
		// Anything that is not a plain number, such as an error message or an expression, is
		// returned unchanged.
		if (!isNumber(number)) {
			return number;
		}
		// Only the integer digits between the sign and the first point or E are grouped.
		int start = (number.charAt(0) == '-' || number.charAt(0) == '+') ? 1 : 0;
		int end = start;
		while (end < number.length() && StringHelper.isDigit(number.charAt(end))) {
			end++;
		}
		StringBuilder sb = new StringBuilder(number.substring(start, end));
		// Spaces go in from the right, one every group digits, stopping before index 0 so there is
		// never a leading space: "-1234567.89" gives "-1 234 567.89" by three and "-123 4567.89"
		// by four.
		for (int i = sb.length() - group; i > 0; i -= group) {
			sb.insert(i, ' ');
		}
		return number.substring(0, start) + sb + number.substring(end);
	}

	/** Undoes formatForDisplay: drops the group spaces and trims. */
	public static String stripNumberFormat(String number) {
		// Also works on text that was never grouped, since only spaces are removed.
		return number.replace(" ", "").trim();
	}

	/** A plain decimal number, optionally signed, with an optional "E" exponent. */
	public static boolean isNumber(String text) {
		return text != null && NUMBER.matcher(text).matches();
	}

	/**
	 * Splits a line into numbers, names and single-character operators, e.g. "5+3" gives
	 * ["5", "+", "3"]. Spaces are dropped, so grouped numbers come back ungrouped.
	 */
	public static List<String> splitTokens(String line) {
		String s = removeSpaces(line);
		List<String> tokens = new ArrayList<String>();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int end;
			// A leading point starts a number, so ".5" is one token; a sign is always a token of
			// its own, so "-3" gives ["-", "3"].
			if (StringHelper.isDigit(c) || c == '.') {
				end = numberEnd(s, i);
			} else if (isNameStart(c)) {
				// A name runs over letters, digits and underscores, so "sin30" is one token, while
				// "2x" gives ["2", "x"].
				end = nameEnd(s, i);
			} else {
				end = i + 1;
			}
			tokens.add(s.substring(i, end));
			i = end;
		}
		return tokens;
	}

	/** The line written under a calculation while the soft keyboard is shown. */
	public static String separatorText() {
		return "----------";
	}

	/**
	 * Called when the app exits. The evaluator keeps no settings of its own (X, Y and Z are
	 * saved by their dialog), so there is nothing to write.
	 */
	public static void saveSettings(Context context, SharedPreferences prefs) {
	}

	/**
	 * Character.isWhitespace also covers tabs and line breaks, not only spaces.
	 */
	private static String removeSpaces(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	private static double checked(double v) {
		if (Double.isNaN(v) || Double.isInfinite(v)) {
			throw new ArithmeticException("result is not a finite number");
		}
		return v;
	}

	private static boolean isNameStart(char c) {
		// Character.isLetter counts π as a letter, so it is excluded here to keep it a token of
		// its own, which primary() reads as Math.PI.
		return (Character.isLetter(c) && c != 'π') || c == '_';
	}

	// digits and points, then "E" with an optional sign when digits follow it
	private static int numberEnd(String s, int i) {
		// Takes every digit and point, so "1.2.3" is one run, which primary() then rejects through
		// isNumber(). "2E5" is one number; in "2E" or "2Ex" the E is left out, so the parser reads
		// it as a name multiplied by 2.
		while (i < s.length() && (StringHelper.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
			i++;
		}
		if (i < s.length() && s.charAt(i) == 'E') {
			int p = i + 1;
			if (p < s.length() && (s.charAt(p) == '+' || s.charAt(p) == '-')) {
				p++;
			}
			if (p < s.length() && StringHelper.isDigit(s.charAt(p))) {
				i = p;
				while (i < s.length() && StringHelper.isDigit(s.charAt(i))) {
					i++;
				}
			}
		}
		return i;
	}

	private static int nameEnd(String s, int i) {
		while (i < s.length() && (isNameStart(s.charAt(i)) || Character.isDigit(s.charAt(i)))) {
			i++;
		}
		return i;
	}

	/**
	 * One Parser per text: pos walks s from left to right, and every grammar method starts at pos
	 * and leaves it just past what it consumed. params holds the argument values when s is a user
	 * function's body, and depth counts nesting through constants and functions.
	 */
	private static class Parser {
		final String s;
		final Context context;
		final Map<String, Double> params;
		final int depth;
		int pos;

		Parser(String s, Context context, Map<String, Double> params, int depth) {
			// The check runs before anything is parsed, so a constant defined through itself fails
			// once depth passes 20 instead of overflowing the stack.
			if (depth > MAX_DEPTH) {
				throw new IllegalArgumentException("definitions nested too deep");
			}
			this.s = s;
			this.context = context;
			this.params = params;
			this.depth = depth;
		}

		double parse() {
			double v = expression();
			// Text left over after a complete expression, such as the ")" in "1+2)", is a syntax
			// error.
			if (pos < s.length()) {
				throw error();
			}
			return v;
		}

		IllegalArgumentException error() {
			// pos in the message is an index into the text without spaces, not into the line as
			// typed.
			return new IllegalArgumentException("syntax error at " + pos + " in " + s);
		}

		boolean eat(char c) {
			if (pos < s.length() && s.charAt(pos) == c) {
				pos++;
				return true;
			}
			return false;
		}

		double expression() {
			// The loop makes + and - left-associative: 8-3-2 gives 3.
			double v = term();
			while (true) {
				if (eat('+')) {
					v += term();
				} else if (eat('-')) {
					v -= term();
				} else {
					return v;
				}
			}
		}

		double term() {
			double v = unary();
			while (true) {
				// Both the keyboard's signs and the ASCII signs are accepted.
				if (eat('×') || eat('*')) {
					v *= unary();
				} else if (eat('÷') || eat('/')) {
					double d = unary();
					// Only an exact 0 divisor is refused; 1/1E-320 still overflows to infinity,
					// which checked() catches in evaluate().
					if (d == 0) {
						throw new ArithmeticException("division by zero");
					}
					v /= d;
				} else if (pos < s.length() && (s.charAt(pos) == '(' || s.charAt(pos) == 'π'
						|| s.charAt(pos) == '√' || isNameStart(s.charAt(pos)))) {
					v *= unary();
				} else {
					return v;
				}
			}
		}

		double unary() {
			if (eat('-')) {
				// Unary minus binds more weakly than ^, because the unary it reads goes through
				// power(): -2^2 gives -4.
				return -unary();
			}
			if (eat('+')) {
				return unary();
			}
			if (eat('√')) {
				// √ takes a whole unary, so √4^2 is √16 = 4; √-4 is NaN, which checked() rejects
				// later.
				return Math.sqrt(unary());
			}
			return power();
		}

		double power() {
			double base = postfix();
			if (eat('^')) {
				// The exponent is read with unary(), which reaches power() again, so ^ groups from
				// the right: 2^3^2 is 2^9 = 512, and 2^-1 is allowed.
				return Math.pow(base, unary());
			}
			return base;
		}

		double postfix() {
			double v = primary();
			while (true) {
				if (eat('!')) {
					// Postfix signs repeat and apply from left to right: 3!% is 6/100 = 0.06.
					v = factorial(v);
				} else if (eat('%')) {
					v /= 100;
				} else if (eat('‰')) {
					v /= 1000;
				} else {
					return v;
				}
			}
		}

		double primary() {
			if (pos >= s.length()) {
				throw error();
			}
			char c = s.charAt(pos);
			if (eat('(')) {
				double v = expression();
				if (!eat(')')) {
					throw error();
				}
				return v;
			}
			if (eat('π')) {
				return Math.PI;
			}
			if (StringHelper.isDigit(c) || c == '.') {
				int end = numberEnd(s, pos);
				String text = s.substring(pos, end);
				// numberEnd() accepts runs such as "1.2.3" that isNumber() rejects, so the regex
				// is the final check.
				if (!isNumber(text)) {
					throw error();
				}
				pos = end;
				return Double.parseDouble(text);
			}
			if (isNameStart(c)) {
				int end = nameEnd(s, pos);
				String name = s.substring(pos, end);
				pos = end;
				// A name directly followed by "(" is a call; otherwise it is a variable, so "sin"
				// alone is looked up as a constant and fails unless a constant has that name.
				if (eat('(')) {
					List<Double> args = new ArrayList<Double>();
					// Empty parentheses, as in random(), give no arguments; commas separate full
					// expressions, so max(1+2,3) has two.
					if (!eat(')')) {
						do {
							args.add(expression());
						} while (eat(','));
						if (!eat(')')) {
							throw error();
						}
					}
					// Call results are checked at once, so ln(0) fails even inside a larger
					// expression.
					return checked(call(name, args));
				}
				return variable(name);
			}
			throw error();
		}

		double variable(String name) {
			// Parameters come first, so a function parameter named X or e hides the variable or
			// constant of that name.
			if (params != null && params.containsKey(name)) {
				return params.get(name);
			}
			if ("X".equals(name) || "Y".equals(name) || "Z".equals(name)) {
				String key = name.toLowerCase() + "_value";
				// The stored value may be grouped for display, so group spaces are stripped before
				// parsing; a missing key reads as 0.
				String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0");
				return Double.parseDouble(stripNumberFormat(value));
			}
			if ("e".equals(name)) {
				return Math.E;
			}
			List<ConstantEntry> constants = DataStore.getConstantEntries();
			if (constants != null) {
				for (ConstantEntry constant : constants) {
					if (name.equals(constant.getName())) {
						// The value text is parsed in a fresh Parser without the caller's params,
						// so a constant can use other constants and functions, but not the
						// parameters of a function that uses it.
						return new Parser(removeSpaces(constant.getValue()), context, null, depth + 1).parse();
					}
				}
			}
			throw new IllegalArgumentException("unknown name " + name);
		}

		double call(String name, List<Double> args) {
			int n = args.size();
			// a and b default to 0 so builtin() always gets two numbers; the arity check below
			// means an unused one never affects the result.
			double a = n > 0 ? args.get(0) : 0;
			double b = n > 1 ? args.get(1) : 0;
			// Built-ins win over user functions of the same name, since they are tried first.
			int arity = builtinArity(name);
			if (arity >= 0) {
				if (n != arity) {
					throw new IllegalArgumentException(name + " takes " + arity + " arguments");
				}
				return builtin(name, a, b);
			}
			List<FunctionEntry> functions = DataStore.getFunctionEntries();
			if (functions != null) {
				for (FunctionEntry function : functions) {
					String signature = function.getName();
					int open = signature.indexOf('(');
					int close = signature.lastIndexOf(')');
					// The function name is the signature's text before its first "(", trimmed, so
					// "avg(x,y,z)" matches a call to avg. The first matching entry decides, and a
					// wrong argument count throws even if a later entry with that name would fit.
					if (open < 0 || close < open || !name.equals(signature.substring(0, open).trim())) {
						continue;
					}
					String paramText = signature.substring(open + 1, close).trim();
					// Empty parentheses, as in "r()", mean no parameters; splitting on "," gives
					// one name per parameter, each trimmed below.
					String[] names = paramText.length() == 0 ? new String[0] : paramText.split(",");
					if (names.length != n) {
						throw new IllegalArgumentException(name + " takes " + names.length + " arguments");
					}
					Map<String, Double> values = new HashMap<String, Double>();
					for (int i = 0; i < n; i++) {
						values.put(names[i].trim(), args.get(i));
					}
					// With avg(x,y,z) defined as (x+y+z)/3, avg(1,2,6) binds x=1, y=2, z=6 and
					// parses the body to 3.
					return new Parser(removeSpaces(function.getExpression()), context, values, depth + 1).parse();
				}
			}
			throw new IllegalArgumentException("unknown function " + name);
		}
	}

	// argument count of a built-in function, -1 for none of them
	private static int builtinArity(String name) {
		if ("random".equals(name)) {
			return 0;
		}
		// Names are case-sensitive, so "C" and "P" are the built-ins, while "c" or "p" fall
		// through to the user functions.
		String[] two = { "atan2", "C", "P", "gcd", "lcm", "hypot", "IEEEremainder", "log", "max", "min", "pow", "quo", "rem" };
		for (String f : two) {
			if (f.equals(name)) {
				return 2;
			}
		}
		String[] one = { "abs", "acos", "acosr", "asin", "asinr", "atan", "atanr", "cbrt", "ceil", "cos", "cosr", "cosh",
				"cot", "cotr", "csc", "cscr", "exp", "expm1", "floor", "ln", "lg", "log2", "log1p", "round", "signum",
				"sec", "secr", "sin", "sinr", "sinh", "sqrt", "tan", "tanr", "tanh", "toDegrees", "toRadians" };
		for (String f : one) {
			if (f.equals(name)) {
				return 1;
			}
		}
		return -1;
	}

	// plain trigonometric names work in degrees, the "r" forms in radians
	private static double builtin(String name, double a, double b) {
		// The default case is reached only by toRadians, because call() checks builtinArity()
		// first and every other listed name has its own case.
		switch (name) {
			case "abs": return Math.abs(a);
			case "acos": return Math.toDegrees(Math.acos(a));
			case "acosr": return Math.acos(a);
			case "asin": return Math.toDegrees(Math.asin(a));
			case "asinr": return Math.asin(a);
			case "atan": return Math.toDegrees(Math.atan(a));
			case "atanr": return Math.atan(a);
			case "atan2": return Math.toDegrees(Math.atan2(a, b));
			case "cbrt": return Math.cbrt(a);
			case "ceil": return Math.ceil(a);
			case "cos": return cosDeg(a);
			case "cosr": return Math.cos(a);
			case "cosh": return Math.cosh(a);
			case "cot": return divide(cosDeg(a), sinDeg(a));
			case "cotr": return divide(1, Math.tan(a));
			case "csc": return divide(1, sinDeg(a));
			case "cscr": return divide(1, Math.sin(a));
			case "C": return combinations(a, b);
			case "exp": return Math.exp(a);
			case "expm1": return Math.expm1(a);
			case "floor": return Math.floor(a);
			case "gcd": return gcd(toLong(a), toLong(b));
			case "hypot": return Math.hypot(a, b);
			case "IEEEremainder": return Math.IEEEremainder(a, b);
			case "lcm": {
				long x = toLong(a);
				long y = toLong(b);
				// Dividing by the gcd before multiplying keeps the product small: lcm(4,6) is
				// 4/2*6 = 12.
				return (x == 0 || y == 0) ? 0 : Math.abs(x / gcd(x, y) * y);
			}
			case "ln": return Math.log(a);
			case "lg": return Math.log10(a);
			// log(2,8) gives ln 8 / ln 2, which formatResult() shows as 3; base 1 has ln 1 = 0 and
			// is refused by divide().
			case "log": return divide(Math.log(b), Math.log(a)); // log(base, x)
			case "log2": return Math.log(a) / Math.log(2);
			case "log1p": return Math.log1p(a);
			case "max": return Math.max(a, b);
			case "min": return Math.min(a, b);
			case "pow": return Math.pow(a, b);
			case "P": return permutations(a, b);
			case "quo": return (a - a % b) / b; // rounded toward zero; b = 0 gives NaN, an error
			case "random": return Math.random();
			case "rem": return a % b; // the remainder that goes with quo
			// Math.round returns a long, widened back to double; halves round up, so -2.5 gives
			// -2.
			case "round": return Math.round(a);
			case "signum": return Math.signum(a);
			case "sec": return divide(1, cosDeg(a));
			case "secr": return divide(1, Math.cos(a));
			case "sin": return sinDeg(a);
			case "sinr": return Math.sin(a);
			case "sinh": return Math.sinh(a);
			case "sqrt": return Math.sqrt(a);
			case "tan": return divide(sinDeg(a), cosDeg(a));
			case "tanr": return Math.tan(a);
			case "tanh": return Math.tanh(a);
			case "toDegrees": return Math.toDegrees(a);
			default: return Math.toRadians(a); // "toRadians"
		}
	}

	private static double divide(double a, double b) {
		if (b == 0) {
			throw new ArithmeticException("division by zero");
		}
		return a / b;
	}

	// exact zeros at the multiples of 180 and 90 degrees
	private static double sinDeg(double degrees) {
		// sin(540): 540 % 360 = 180 and 180 % 180 = 0, so the result is exactly 0. r keeps the
		// sign of degrees, so sin(-90) is Math.sin(-π/2) = -1.
		double r = degrees % 360;
		return r % 180 == 0 ? 0 : Math.sin(Math.toRadians(r));
	}

	private static double cosDeg(double degrees) {
		double r = degrees % 360;
		// cos(270): (270-90) % 180 = 0, giving 0; cos(-90): (-90-90) % 180 is -0.0, which also
		// equals 0.
		return (r - 90) % 180 == 0 ? 0 : Math.cos(Math.toRadians(r));
	}

	private static long toLong(double v) {
		// Only whole values no larger than 1e15 in size pass, so the cast to long is exact; 2.5 or
		// 1e16 throw.
		if (v != Math.rint(v) || Math.abs(v) > 1e15) {
			throw new ArithmeticException("not an integer: " + v);
		}
		return (long) v;
	}

	private static long gcd(long a, long b) {
		// Euclid's loop on absolute values; gcd(0, 0) is 0, which is why lcm tests for zero before
		// dividing.
		a = Math.abs(a);
		b = Math.abs(b);
		while (b != 0) {
			long t = a % b;
			a = b;
			b = t;
		}
		return a;
	}

	private static double factorial(double v) {
		// toLong() also refuses non-integers, so 2.5! throws; 170 is the largest n whose factorial
		// is finite as a double.
		if (toLong(v) < 0 || v > 170) {
			throw new ArithmeticException("factorial of " + v);
		}
		double result = 1;
		// 0! and 1! skip the loop and give 1.
		for (int i = 2; i <= v; i++) {
			result *= i;
		}
		return result;
	}

	// C(n, k): ways to choose k of n
	private static double combinations(double n, double k) {
		long kk = checkChoice(n, k);
		double result = 1;
		for (long i = 1; i <= kk; i++) {
			// Each step multiplies and then divides, so after step i the value is C(n-kk+i, i):
			// C(5,2) goes 1, then 4/1 = 4, then 4*5/2 = 10; rint removes floating-point error.
			result = result * (n - kk + i) / i;
		}
		return Math.rint(result);
	}

	// P(n, k): ways to arrange k of n
	private static double permutations(double n, double k) {
		long kk = checkChoice(n, k);
		double result = 1;
		for (long i = 0; i < kk; i++) {
			// P(5,2) is 5*4 = 20; k = 0 gives 1.
			result *= n - i;
		}
		return result;
	}

	private static long checkChoice(double n, double k) {
		long kk = toLong(k);
		// Both values must be whole, with 0 ≤ k ≤ n; toLong(n) makes a fractional n throw as well.
		if (kk < 0 || toLong(n) < kk) {
			throw new ArithmeticException("cannot choose " + k + " of " + n);
		}
		return kk;
	}
}
