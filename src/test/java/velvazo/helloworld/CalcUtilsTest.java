/*
 * Checks the calculator engine in CalcUtils against exact display strings. Most cases evaluate an
 * expression with evaluate and render the result with formatResult; the rest call
 * formatForDisplay, stripNumberFormat, isNumber and splitTokens directly. Before each test, setUp
 * points the static database path at a new file, so user constants and functions added through
 * DataStore start from an empty store. Variables X, Y, Z and the grouping style come from default
 * shared preferences, which a test writes before it evaluates.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Context, resources and SharedPreferences that every CalcUtils call here
 * takes.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcUtilsTest {
	/**
	 * A new directory is made for each test and removed afterwards, so each test gets its own
	 * database file.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The path is static, so it is reset before every test to keep constants and functions
		// added by one test out of the next.
		HelloWorldActivity.databasePath = new File(tmp.getRoot(), "ideacalc.db").getPath();
	}

	// evaluates and formats as the "=" key does
	private String calc(String expr) {
		// evaluate returns a double and formatResult renders it; an exception from either
		// propagates and fails the calling test.
		return CalcUtils.formatResult(context, CalcUtils.evaluate(expr, context));
	}

	private void assertError(String expr) {
		try {
			CalcUtils.evaluate(expr, context);
			// fail throws an AssertionError, which is not a RuntimeException, so the empty catch
			// below cannot swallow it; only a RuntimeException from evaluate lets the method pass.
			fail("no error for " + expr);
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void operatorsFollowPrecedence() {
		// × binds tighter than +: 3×4 = 12, plus 2 gives 14; × and *, ÷ and / are interchangeable.
		assertEquals("14", calc("2+3×4"));
		assertEquals("20", calc("(2+3)*4"));
		assertEquals("2.5", calc("10÷4"));
		assertEquals("0.5", calc("1/2"));
		// Power is right-associative: 3^2 = 9, then 2^9 = 512; left-to-right would give 64.
		assertEquals("512", calc("2^3^2"));
		// Unary minus applies after the power: -(2^2) = -4.
		assertEquals("-4", calc("-2^2"));
		assertEquals("0.25", calc("2^-2"));
		// E marks a decimal exponent, and it may be signed: 1.5E3 = 1500.
		assertEquals("1501", calc("1.5E3+1"));
		assertEquals("0.002", calc("2E-3"));
		// √ takes a bare number or a bracketed group: 4 + 3 = 7.
		assertEquals("7", calc("√16+√(9)"));
		// A number directly before a bracket or π multiplies it.
		assertEquals("9", calc("3(1+2)"));
		// Results keep 15 significant digits: 2π = 6.283185307179586… becomes 6.28318530717959.
		assertEquals("6.28318530717959", calc("2π"));
		// the group spaces of a displayed result belong to the number
		assertEquals("1235", calc("1 234+1"));
	}

	@Test
	public void postfixOperators() {
		// Factorial is postfix and 0! is 1.
		assertEquals("120", calc("5!"));
		assertEquals("1", calc("0!"));
		// Factorial applies before the power: 3! = 6, then 6^2 = 36.
		assertEquals("36", calc("3!^2"));
		// % divides by 100 and ‰ by 1000.
		assertEquals("0.5", calc("50%"));
		assertEquals("0.005", calc("5‰"));
		// Negation applies after the factorial: -(3!) = -6.
		assertEquals("-6", calc("-3!"));
	}

	@Test
	public void plainTrigonometryInDegreesAndRSuffixInRadians() {
		// Plain trig names take degrees. Exact angles give exactly 0 or 1 here, not a float
		// residue.
		assertEquals("0.5", calc("sin(30)"));
		assertEquals("0", calc("cos(90)"));
		assertEquals("0", calc("sin(-180)"));
		assertEquals("1", calc("tan(45)"));
		assertEquals("1", calc("cot(45)"));
		assertEquals("2", calc("sec(60)"));
		// Inverse functions return degrees too: asin(0.5) = 30.
		assertEquals("30", calc("asin(0.5)"));
		assertEquals("45", calc("atan2(1,1)"));
		// The r suffix switches to radians.
		assertEquals("0.5", calc("sinr(π/6)"));
		assertEquals("1", calc("tanr(π/4)"));
		// π/2 = 1.570796326794897 rounds to 1.57079632679490 and loses its trailing zero.
		assertEquals("1.5707963267949", calc("acosr(0)"));
		assertEquals("180", calc("toDegrees(π)"));
		assertEquals("3.14159265358979", calc("toRadians(180)"));
	}

	@Test
	public void everyBuiltInFunctionMatchesItsDialogExample() {
		// Categories outnumber the built-in groups by one; the function dialog test puts built-in
		// group i at gallery position i + 1.
		String[] categories = context.getResources().getStringArray(R.array.function_category);
		FunctionItem[][] groups = StringHelper.getFunctionItems(context);
		assertEquals(categories.length - 1, groups.length);
		// One slot per functionId from 0 to 49; the final loop requires every id to appear in some
		// group, and an id of 50 or more throws here.
		boolean[] seen = new boolean[50];
		for (FunctionItem[] group : groups) {
			for (FunctionItem item : group) {
				seen[item.functionId] = true;
				// A dialog example reads "expression=result". parts[0] is evaluated and parts[1]
				// is the expected display text, so an example with a second "=" would be compared
				// wrongly.
				String[] parts = item.example.split("=");
				// Function 35 gives a different value on each call, so only its range, 0 inclusive
				// to 1 exclusive, is checked.
				if (item.functionId == 35) {
					double r = CalcUtils.evaluate(parts[0], context);
					assertTrue(r >= 0 && r < 1);
				} else {
					assertEquals(item.example, parts[1], calc(parts[0]));
				}
			}
		}
		for (boolean b : seen) {
			assertTrue(b);
		}
		// rem and quo truncate toward zero: -17/5 = -3.4, so quo is -3 and rem is -17 - (-3×5) =
		// -2; lcm with 0 gives 0.
		assertEquals("-2", calc("rem(-17,5)"));
		assertEquals("-3", calc("quo(-17,5)"));
		assertEquals("0", calc("lcm(0,5)"));
	}

	@Test
	public void badInputThrows() {
		// Each string must make evaluate throw: empty or unbalanced input, malformed numbers,
		// division by zero, out-of-domain arguments (tan(90) is in degrees), a factorial of a
		// non-integer or a negative, C with k > n, wrong argument counts, unknown names, lowercase
		// x, a dangling E or a trailing operator.
		for (String expr : new String[] { "", "2+", "(1+2", "1+2)", "1.2.3", "1÷0", "sqrt(-1)", "√-4",
				"tan(90)", "cot(0)", "2.5!", "(-1)!", "gcd(1.5,2)", "C(2,5)", "quo(1,0)", "asin(2)",
				"sin(1,2)", "random(1)", "foo(1)", "x+1", "2E", "3×" }) {
			assertError(expr);
		}
	}

	@Test
	public void variablesAndUserConstants() {
		// commit writes synchronously, so the next evaluate sees the values; z_value may be
		// written in E notation.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("x_value", "2").putString("y_value", "-3").putString("z_value", "1.5E1").commit();
		// Y×Z = -3×15 = -45, plus X = 2 gives -43.
		assertEquals("-43", calc("X+Y×Z"));
		assertEquals("2.71828182845905", calc("e"));
		DataStore.addConstant("pi", "3.14159", "");
		// A user constant's value may be an expression over another user constant, and its name
		// may be non-ASCII.
		DataStore.addConstant("半径", "2×pi", "");
		assertEquals("6.28318", calc("pi×2"));
		// 半径 = 2×3.14159 = 6.28318, and a leading 2 doubles it to 12.56636.
		assertEquals("12.56636", calc("2半径"));
		// An unknown name throws rather than evaluating to zero.
		assertError("radius");
		// built-in constants insert values the evaluator reads back
		String[] categories = context.getResources().getStringArray(R.array.constant_category);
		ConstantItem[][] constants = StringHelper.loadConstants(context);
		// Unlike the function groups, there is one constant group for every category name.
		assertEquals(categories.length, constants.length);
		for (ConstantItem[] group : constants) {
			for (ConstantItem item : group) {
				// The dialog inserts a constant's value text, so each value must be a plain number
				// by isNumber's rules.
				assertTrue(item.value, CalcUtils.isNumber(item.value));
			}
		}
	}

	@Test
	public void userFunctionsBindTheirParameters() {
		// A user function is stored as "name(parameters)" plus a body. Parameter names may be
		// non-ASCII, may carry spaces after the commas, and the body may call another user
		// function.
		DataStore.addFunction("avg(x,y,z)", "(x+y+z)/3", "");
		DataStore.addFunction("平均(x1, y2, 参数3)", "(x1+y2+参数3)÷3", "");
		DataStore.addFunction("twice(x)", "2avg(x,x,x)", "");
		DataStore.addFunction("loop(x)", "loop(x)+1", "");
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("x_value", "6").commit();
		// (1+2+6)/3 = 3; with X = 6, 平均(X,2,4) gives (6+2+4)÷3 = 4; twice(7) gives 2×avg(7,7,7) =
		// 14.
		assertEquals("3", calc("avg(1,2,6)"));
		assertEquals("4", calc("平均(X,2,4)"));
		assertEquals("14", calc("twice(7)"));
		// Too few arguments throws.
		assertError("avg(1,2)");
		// Endless recursion must surface as a RuntimeException; a StackOverflowError is an Error
		// and would escape assertError.
		assertError("loop(1)");
	}

	@Test
	public void resultFormattingAndGrouping() {
		// Rounding to 15 significant digits hides the binary residue of 0.30000000000000004.
		assertEquals("0.3", calc("0.1+0.2"));
		assertEquals("0.333333333333333", calc("1/3"));
		// Very large and very small magnitudes switch to E notation: 20! = 2432902008176640000
		// shows as 2.43290200817664E18.
		assertEquals("1E20", CalcUtils.formatResult(context, 1e20));
		assertEquals("2.5E-8", CalcUtils.formatResult(context, 2.5e-8));
		assertEquals("2.43290200817664E18", calc("20!"));
		assertEquals("-1234.5", CalcUtils.formatResult(context, -1234.5));
		// Negative zero prints as "0".
		assertEquals("0", CalcUtils.formatResult(context, -0.0));

		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Setting "2" groups the integer part in threes with spaces; short integers, fractions and
		// E-notation text stay as they are.
		prefs.edit().putString("display_result_separator_list_preference", "2").commit();
		assertEquals("-1 234 567.891", CalcUtils.formatForDisplay("-1234567.891", context));
		assertEquals("123", CalcUtils.formatForDisplay("123", context));
		assertEquals("1.5E20", CalcUtils.formatForDisplay("1.5E20", context));
		// Setting "3" groups in fours, and "1" turns grouping off.
		prefs.edit().putString("display_result_separator_list_preference", "3").commit();
		assertEquals("1 2345 6789", CalcUtils.formatForDisplay("123456789", context));
		prefs.edit().putString("display_result_separator_list_preference", "1").commit();
		assertEquals("123456789", CalcUtils.formatForDisplay("123456789", context));

		// Every space is removed, including leading and trailing ones.
		assertEquals("1234567.8", CalcUtils.stripNumberFormat(" 1 234 567.8 "));
		assertTrue(CalcUtils.isNumber("1.5E-3"));
		// A trailing point and a signed exponent count as numbers; a dangling E, grouping spaces,
		// letters and null do not.
		assertTrue(CalcUtils.isNumber("-2."));
		assertFalse(CalcUtils.isNumber("1E"));
		assertFalse(CalcUtils.isNumber("1 234"));
		assertFalse(CalcUtils.isNumber("abc"));
		assertFalse(CalcUtils.isNumber(null));
	}

	@Test
	public void splitTokensSeparatesNumbersNamesAndOperators() {
		// Group spaces vanish from a number token. A signed exponent stays inside its number,
		// while the minus after it is a separate operator; postfix ! is its own token.
		assertEquals(Arrays.asList("5", "+", "3"), CalcUtils.splitTokens("5+3"));
		assertEquals(Arrays.asList("1234", "×", "(", "2.5E-3", "-", "X", ")", "^", "2"),
				CalcUtils.splitTokens("1 234×(2.5E-3-X)^2"));
		assertEquals(Arrays.asList("sin", "(", "30", ")", "!"), CalcUtils.splitTokens("sin(30)!"));
	}
}
