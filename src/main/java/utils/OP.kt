package utils

/**
 * priority: higher binds tighter, 100 marks '(' and functions.
 */
enum class OP(var op: String, var priority: Int) {
    Left("(", 100),

    Random("random(", 100),
    Abs("abs(", 100),
    ACos("acos(", 100),
    ASin("asin(", 100),
    ATan("atan(", 100),
    Cos("cos(", 100),
    Len("len(", 100),
    Round("round(", 100),
    Sin("sin(", 100),
    Tan("tan(", 100),
    Urlencode("urlencode(", 100),
    Max("max(", 100),
    Min("min(", 100),
    Pow("pow(", 100),
    If("if(", 100),

    And("&&", 0),
    Or("||", 0),
    Not("!", 4),

    Mul("×", 3),
    Div("÷", 3),
    Mod("%", 3),

    Add("+", 2),
    Del("-", 2),

    Less("<", 1),
    LessEqual("≦", 1),
    Equal("=", 1),
    UnEqual("!=", 1),
    More(">", 1),
    MoreEqual("≧", 1),

    Right(")", -1),

    Comma(",", -1);

    /**
     * Strictly lower only, so an equal-priority top is popped first and equal operators apply left
     * to right. Once on the stack, functions and '(' take the lowest priority, -2.
     */
    fun canPush(op: OP):Boolean {
        return (if (continueLeft()) -2 else priority) < op.priority
    }
    fun continueLeft(): Boolean {
        return priority==100
    }
    companion object {
        /**
         * Exact match on the symbol; unknown strings give null.
         */
        fun getOp(str: String):OP? {
            return values().firstOrNull { str == it.op }
        }
    }
}
