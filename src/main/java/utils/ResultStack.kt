/*
 * Evaluates an expression held as a postfix token list: callers push tokens one by one, then call
 * calc once with the variable table. calc first replaces each Int token by the value it indexes in
 * vals. It then repeatedly finds the leftmost OP, folds it in place with the operands just before
 * it, and rescans until no OP is left. Numbers travel as Float, truth values as 1f or 0f, and
 * strings only through Len, If and Or. The list is shared state that calc mutates, so the pushed
 * tokens are consumed by the call.
 */
package utils

import android.util.Pair
import com.sn.nh.gen.NHCPValueType
import java.util.Random

/**
 * Push order must be postfix, because calc takes each operator's operands from the positions
 * directly before it.
 */
class ResultStack{
    /**
     * Holds Int variable indices, Float literals and OP tokens as pushed; calc overwrites the Ints
     * with String or Float values and shrinks the list as operators fold.
     */
    private val result = ArrayList<Any>()
    /**
     * Appends without a type check; a token of another type is passed over by substitution and
     * only fails when an operator later casts it.
     */
    fun push(any:Any){
        result.add(any)
    }
    // Evaluates the pushed postfix expression; Int entries are indices into vals
    @Throws(Exception::class)
    fun calc(vals: List<Pair<String, NHCPValueType?>> = listOf()) : Any?{
        var sb  = StringBuffer()
        // An Int i becomes vals[i].first as a String when its type is NHCPValueType.string, and
        // otherwise is parsed with toFloat, which throws NumberFormatException on non-numeric
        // text. For example, vals[1] = ("2.5", a non-string type) turns token 1 into 2.5f.
        result.forEachIndexed{ i,item ->
            if(item is Int){
                sb.append(vals[item].first)
                result[i] = if(vals[item].second == NHCPValueType.string)vals[item].first else vals[item].first!!.toFloat()
            }else if(item is Float){
                sb.append(item.toString()).append(" ")
            }else if(item is OP){
                sb.append(item.op).append(" ")
            }
        }
        var index = -1
        // In valid postfix the leftmost operator's operands are the entries right before it. For
        // example, [2f, 3f, Add, 4f, Mul] finds Add at 2 and folds to [5f, 4f, Mul], then Mul
        // folds to [20f].
        for ((idx,item) in result.listIterator().withIndex()) {
            if (item is OP) {
                index = idx
                break
            }
        }
        // Each pass removes or replaces exactly one OP, so the loop ends once all are folded. A
        // missing operand gives a negative index and an IndexOutOfBoundsException, and a wrong
        // operand type gives a ClassCastException.
        while(index != -1){
            if(result[index] == OP.Random){
                // The op is replaced in place by a Float, which is not an OP, so the scan moves
                // past it. Random consumes no operands.
                result[index] = Random().nextInt().toFloat()
            }else if(result[index] == OP.Abs){
                // Unary ops overwrite index-1 and drop the operator. The trig, Round and Len
                // results are stored as Float, so a later operator can cast them to Float.
                result[index-1] = Math.abs(result[index-1] as Float)
                result.removeAt(index)
            }else if(result[index] == OP.ACos){
                result[index-1] = Math.acos((result[index-1] as Float).toDouble()).toFloat()
                result.removeAt(index)
            }else if(result[index] == OP.ASin){
                result[index-1] = Math.asin((result[index-1] as Float).toDouble()).toFloat()
                result.removeAt(index)
            }else if(result[index] == OP.ATan){
                result[index-1] = Math.atan((result[index-1] as Float).toDouble()).toFloat()
                result.removeAt(index)
            }else if(result[index] == OP.Cos){
                result[index-1] = Math.cos((result[index-1] as Float).toDouble()).toFloat()
                result.removeAt(index)
            }else if(result[index] == OP.Len){
                // Len needs a String, so it can only follow a string-typed variable or a string
                // produced by If or Or.
                result[index-1] = (result[index-1] as String).length.toFloat()
                result.removeAt(index)
            }else if(result[index] == OP.Round){
                // Math.round on a Float returns an Int rounded half up, so 2.5f becomes 3f and
                // -2.5f becomes -2f.
                result[index-1] = Math.round(result[index-1] as Float).toFloat()
                result.removeAt(index)
            }else if(result[index] == OP.Sin){
                result[index-1] = Math.sin((result[index-1] as Float).toDouble()).toFloat()
                result.removeAt(index)
            }else if(result[index] == OP.Tan){
                result[index-1] = Math.tan((result[index-1] as Float).toDouble()).toFloat()
                result.removeAt(index)
            }else if(result[index] == OP.Urlencode){
                result.removeAt(index)
            }else if(result[index] == OP.Max){
                // Binary ops write the result over the left operand at index-2. The two
                // removeAt(index-1) calls then drop the right operand and then the operator, which
                // has shifted down into index-1.
                result[index-2] = Math.max(result[index-2] as Float,result[index-1] as Float)
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.Min){
                result[index-2] = Math.min(result[index-2] as Float,result[index-1] as Float)
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.Pow){
                // Math.pow yields a Double, which is stored as a Float.
                result[index-2] = Math.pow((result[index-2] as Float).toDouble(),(result[index-1] as Float).toDouble()).toFloat()
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.If){
                // The condition, then-value and else-value sit at index-3, index-2 and index-1. A
                // condition whose Int truncation is 0 picks index-1, so 0.5f counts as false; any
                // other picks index-2, so [1f, 7f, 9f, If] gives 7f.
                result[index-3] = if((result[index-3] as Float).toInt() == 0){
                    result[index-1]
                }else{
                    result[index-2]
                }
                // Three removals at index-2 drop both values and the operator as each shifts down.
                result.removeAt(index-2)
                result.removeAt(index-2)
                result.removeAt(index-2)
            }else if(result[index] == OP.And){
                // Yields 1f only when both operands are nonzero; NaN compares as nonzero here.
                result[index-2] = if(result[index-2] as Float != 0f && result[index-1] as Float != 0f){
                    1f
                }else{
                    0f
                }
                result.removeAt(index-1)

                result.removeAt(index-1)
            }else if(result[index] == OP.Or){
                // Two Floats collapse to a truth value, so 0f Or 5f gives 1f. Otherwise an empty
                // string or 0f on the left yields the right operand unchanged, so "" Or "x" gives
                // "x", and any other left operand is kept.
                if(result[index-2] is Float && result[index-1] is Float){
                    result[index-2] = if((result[index-2] as Float) == 0f && (result[index-1] as Float) == 0f){
                        0f
                    }else{
                        1f
                    }
                }else if(result[index-2] is String && result[index-1] is String){
                    result[index-2] = if((result[index-2] as String).length==0){
                        result[index-1]
                    }else{
                        result[index-2]
                    }
                }else{
                    result[index-2] = if(result[index-2] is Float ){
                        if((result[index-2] as Float) == 0f){
                            // The right operand must be a String here, since a Float pair already
                            // took the first branch.
                            result[index-1] as String
                        }else{
                            result[index-2]
                        }
                    }else if(result[index-2] is String){
                        if((result[index-2] as String).length == 0){
                            result[index-1]
                        }else{
                            result[index-2]
                        }
                    }else{
                        result[index-2]
                    }
                }

                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.Not){
                // Maps exactly 0f to 1f and every other value to 0f.
                result[index-1] = if(result[index-1] as Float == 0f){
                    1f
                }else{
                    0f
                }
                result.removeAt(index)
            }else if(result[index] == OP.Mul){
                result[index-2] = result[index-2] as Float * result[index-1] as Float
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.Div){
                // Float division by zero gives Infinity or NaN instead of throwing.
                result[index-2] = result[index-2] as Float / result[index-1] as Float
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.Mod){
                // The Float remainder keeps the sign of the left operand, so -7f Mod 3f gives -1f.
                result[index-2] = result[index-2] as Float % result[index-1] as Float
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.Add){
                result[index-2] = result[index-2] as Float + result[index-1] as Float

                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.Del){
                // Subtracts the right operand from the left.
                result[index-2] = result[index-2] as Float - result[index-1] as Float

                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.Less){
                // Comparisons store 1f for true and 0f for false, the same values that And, Or,
                // Not and If read as truth.
                result[index-2] = if((result[index-2] as Float) < result[index-1] as Float){
                    1f
                }else{
                    0f
                }
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.LessEqual){
                result[index-2] = if(result[index-2] as Float <= result[index-1] as Float){
                    1f
                }else{
                    0f
                }
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.Equal){
                result[index-2] = if(result[index-2] as Float == result[index-1] as Float){
                    1f
                }else{
                    0f
                }
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.UnEqual){
                result[index-2] = if(result[index-2] as Float != result[index-1] as Float){
                    1f
                }else{
                    0f
                }
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.More){
                result[index-2] = if(result[index-2] as Float > result[index-1] as Float){
                    1f
                }else{
                    0f
                }
                result.removeAt(index-1)
                result.removeAt(index-1)
            }else if(result[index] == OP.MoreEqual){
                result[index-2] = if(result[index-2] as Float >= result[index-1] as Float){
                    1f
                }else{
                    0f
                }
                result.removeAt(index-1)
                result.removeAt(index-1)
            } else if(result[index] == OP.Comma){
                result.removeAt(index)
            } else{
                // Any OP without a branch here aborts the whole evaluation.
                throw Exception("No Match OP" + result[index])
            }


            // Rescans from the start after each fold because removals shift every later index.
            index = -1
            for ((idx,item) in result.listIterator().withIndex()) {
                if (item is OP) {
                    index = idx
                    break
                }
            }
        }
        // After a full fold this is the single remaining value; any extra values are ignored, and
        // an empty stack throws IndexOutOfBoundsException.
        return result[0]
    }
}
