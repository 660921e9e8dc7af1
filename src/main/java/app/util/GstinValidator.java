/*
 * Validates 15-character GSTIN strings in two stages: a regular expression checks the layout, then
 * a base-36 check character is recomputed from the first 14 characters and compared with the last.
 * generateGstin computes and appends that character and is reused by the verification step. A null
 * input to it raises a checked Exception through sneakyThrow.
 */
package app.util;

public class GstinValidator {

    /**
     * Trims the input first, and String.matches requires the whole string to match the pattern.
     */
    public static boolean matchesPattern(String gstin, String pattern) {
        return gstin.trim().matches(pattern);
    }

    // Appends the check character, computed with alternating weights 2 and 1 over base-36 code points
    public static String generateGstin(String sPAN) {
        char lastChar;
        char[] gstinWODigit;
        String CODE_POINT_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int factor = 2;
        int sum = 0;
        int checkCodePoint;
        int cpChars;
        int mod;
        char[] codePointsArray = CODE_POINT_CHARS.toCharArray();
        if (sPAN == null) {
            throw sneakyThrow(new Exception(
                    "GSTIN supplied for checkdigit calculation is null"));
        } else {
            cpChars = codePointsArray.length;
            gstinWODigit = sPAN.trim().toUpperCase().toCharArray();
            mod = cpChars;
            // Walks from the last character to the first with weights 2, 1, 2 and so on, folding
            // each product into quotient plus remainder by 36. Example "A1": '1' gives 2*1=2 and
            // 'A' gives 1*10=10, for a sum of 12, so the check index is (36-12)%36=24 and "A1O" is
            // returned. A 'Z' under weight 2 gives 70, which folds to 1+34=35.
            for (int i = gstinWODigit.length - 1; i >= 0; i--) {
                int codePoint = -1;
                for (int j = 0; j < codePointsArray.length; j++) {
                    if (codePointsArray[j] == gstinWODigit[i]) {
                        codePoint = j;
                    }
                }
                int digit = factor * codePoint;
                factor = (factor == 2) ? 1 : 2;
                digit = (digit / cpChars) + (digit % cpChars);
                sum += digit;
            }
            checkCodePoint = (cpChars - (sum % mod)) % mod;
            lastChar = codePointsArray[checkCodePoint];
        }
        // The check character is appended to sPAN as passed, untrimmed and in its original case,
        // while the sum was computed from the trimmed upper-case form.
        return sPAN + lastChar;
    }

    public static boolean isValidGstin(String gstin) {
        // The layout is 2 digits, 5 letters, 4 digits, 1 letter, then a digit 1-9 or a letter, a
        // literal Z, and one alphanumeric character. Only a match goes on to the check-digit test.
        // Any exception, such as a null input failing in trim, gives false.
        String pattern = "[0-9]{2}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[1-9A-Za-z]{1}[Z]{1}[0-9a-zA-Z]{1}";
        boolean isValid = false;
        try {
            if (matchesPattern(gstin, pattern)) {
                isValid = verifyCheckDigit(gstin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Drops the last character of the trimmed input, regenerates it with generateGstin and
     * requires the result to equal the trimmed input exactly.
     */
    private static boolean verifyCheckDigit(String gstinWoCheckDigit) {
        String calculatedChecksum = gstinWoCheckDigit.trim().substring(0, gstinWoCheckDigit.trim().length() - 1);
        String generatedChecksum = generateGstin(calculatedChecksum);
        return gstinWoCheckDigit.trim().equals(generatedChecksum);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
