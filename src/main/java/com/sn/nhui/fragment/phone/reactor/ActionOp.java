/*
 * Defines the comparison operators offered in the operator dialog, each holding its symbol string.
 * getText returns the symbol so list dialogs show ">=" and similar symbols, and the static
 * getValue maps a stored symbol back to its constant.
 */
package com.sn.nhui.fragment.phone.reactor;

import com.sn.framework.interf.OnText;
import com.sn.framework.utils.StringUtils;

public enum ActionOp implements OnText {
    equal("=") {
        @Override
        public String getText() {
            return getValue();
        }
    },
    greater(">") {
        @Override
        public String getText() {
            return getValue();
        }
    },
    less("<") {
        @Override
        public String getText() {
            return getValue();
        }
    },
    greaterEqual(">=") {
        @Override
        public String getText() {
            return getValue();
        }
    },
    lessEqual("<=") {
        @Override
        public String getText() {
            return getValue();
        }
    };

    /**
     * The symbol sent as a condition's operator and returned by both getValue and getText.
     */
    String value;

    ActionOp(String v) {
        this.value = v;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Linear lookup by symbol: getValue(">=") returns greaterEqual, while any string that matches
     * no symbol, such as "!=", returns equal.
     */
    public static ActionOp getValue(String value) {
        for (ActionOp op : ActionOp.values()) {
            if (StringUtils.equals(op.getValue(), value)) {
                return op;
            }
        }
        return equal;
    }
}
