/*
 * Works on java.lang.reflect Type values: rewrapping them into this file's Impl classes, comparing
 * them by structure, erasing them to a Class and substituting type variables. resolveTypeVariable
 * drives the rest. For each variable it calls resolveSupertype to find the generic form in which
 * rawType inherits the variable's declaring class, then takes the argument at the variable's
 * position. It rebuilds arrays, parameterized types and wildcards around any changed part, using
 * typesEqual to tell whether anything changed. The caller supplies visitedTypeVariables, and
 * cached entries are returned without checking the context, so one map belongs to one type and
 * rawType.
 */
package unnamed

// Parts of Logger2 (R8 merged them into it) that copy Gson internals (com.google.gson.internal.$Gson$Types); out of the build: the app uses Gson.
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeUiModel
import com.bytedance.topgo.bean.FlagResultListBean

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

import org.json.JSONObject
import com.google.gson.internal.`$Gson$Preconditions`

object Logger2 {
    /**
     * Shared zero-length array, used as the lower bounds of the upper-bounded wildcards that
     * resolveTypeVariable builds.
     */
    val EMPTY_TYPE_ARRAY: Array<Type> = arrayOf()

    /**
     * Classes report Class.getName, so String[] gives [Ljava.lang.String; rather than String[];
     * every other kind uses its own toString.
     */
    fun typeName(type: Type): String {
        return when {
            type is Class<*> -> {
                type.name
            }

            else -> {
                type.toString()
            }
        }
    }


    /**
     * Rewraps JDK reflection types into this file's implementations. Array classes become generic
     * arrays of their canonical component, so String[][] becomes a generic array of a generic
     * array of String. Other Classes and unknown kinds are returned unchanged.
     */
    fun canonicalizeType(type: Type): Type {
        // Recursion on componentType canonicalizes every dimension of a multi-dimensional array
        // class.
        if (type is Class<*>) {
            return if (type.isArray) {
                GenericArrayTypeImpl(
                    Logger2.canonicalizeType(type.componentType)
                )
            } else {
                type
            }
        } else if (type is ParameterizedType) {
            val parameterizedType = type as ParameterizedType
            return ParameterizedTypeImpl(
                parameterizedType.ownerType,
                parameterizedType.rawType,
                parameterizedType.actualTypeArguments
            )
        }
        // Non-Class kinds are rewrapped one level only; their owner, arguments, components and
        // bounds go to the Impl constructors as read.
        return if (type is GenericArrayType) {
            val genericArrayType = type as GenericArrayType
            GenericArrayTypeImpl(genericArrayType.genericComponentType)
        } else if (type is WildcardType) {
            val wildcardType = type as WildcardType
            WildcardTypeImpl(wildcardType.upperBounds, wildcardType.lowerBounds)
        } else {
            type
        }
    }

    /**
     * Rejects primitive classes such as int.class; every other Type passes.
     */
    fun checkNotPrimitive(type: Type) {
        `$Gson$Preconditions`.checkArgument(type !is Class<*> || !(type).isPrimitive)
    }

    /**
     * Null-safe equals, in which two nulls are equal.
     */
    fun typesEqual(type: Type?, type1: Type?): Boolean {
        // The identity test covers two nulls and same objects; after it a null first argument
        // gives false, and otherwise the first argument's equals decides.
        return type === type1 || type != null && type == type1
    }

    /**
     * Compares structurally across different Type implementations. Type arguments and wildcard
     * bounds are compared with Arrays.equals, that is, with each element's own equals. A Class
     * never equals a GenericArrayType, and unknown kinds are unequal unless they are the same
     * object.
     */
    fun isEqualType(type: Type?, type1: Type?): Boolean {
        // Identity settles the same-object case and two nulls; a single null falls through every
        // branch to false.
        if (type === type1) {
            return true
        }
        if (type is Class<*>) {
            return type == type1
        }
        if (type is ParameterizedType) {
            (type1 as? ParameterizedType)?.let { other ->
                if (!Logger2.typesEqual(type.ownerType, other.ownerType) || type.rawType != other.rawType) {
                    return false
                }
                return Arrays.equals(type.actualTypeArguments, other.actualTypeArguments)
            }
        } else {
            if (type is GenericArrayType) {
                return if (type1 is GenericArrayType) {
                    // Array components recurse through isEqualType, so the structural rule holds
                    // at every level, e.g. List<String>[][] against another List<String>[][].
                    Logger2.isEqualType(
                        type.genericComponentType,
                        type1.genericComponentType
                    )
                } else false
            }
            if (type is WildcardType) {
                return if (type1 is WildcardType) {
                    Arrays.equals(type.upperBounds, type1.upperBounds) &&
                        Arrays.equals(type.lowerBounds, type1.lowerBounds)
                } else false
            }
            // Variables match when the same declaration object declares them under the same name,
            // so T of List and T of Map differ.
            if (type is TypeVariable<*>) {
                (type1 as? TypeVariable<*>)?.let { other ->
                    return type.genericDeclaration === other.genericDeclaration && type.name == other.name
                } ?: return false
            }
        }
        // Reached for unknown kinds and when a ParameterizedType meets any other kind.
        return false
    }

    /**
     * Finds the generic form in which subclass, with generic form type, extends or implements
     * supertype. For example, class A implements Comparable<A> gives Comparable<A>. The result may
     * still hold variables of intermediate classes. Returns type when the classes are equal, and
     * the raw supertype when no path is found.
     */
    fun resolveSupertype(type: Type?, subclass: Class<*>, supertype: Class<*>): Type? {
        var subclass = subclass
        var mSuperclass: Type?
        if (supertype == subclass) {
            mSuperclass = type
        } else {
            // interfaces and genericInterfaces list the same interfaces in the same order, so
            // index picks the generic form of the raw interface being tested.
            if (supertype.isInterface) {
                val interfaces = subclass.interfaces
                val length = interfaces.size
                var index = 0
                while (index < length) {
                    val mInterface = interfaces[index]
                    if (mInterface == supertype) {
                        return subclass.genericInterfaces[index]
                    }
                    // Only the first interface leading to supertype is followed.
                    if (supertype.isAssignableFrom(mInterface)) {
                        // The intermediate interface's generic form becomes the context for the
                        // next step; its arguments are not substituted into the result here.
                        return Logger2.resolveSupertype(
                            subclass.genericInterfaces[index], interfaces[index], supertype
                        )
                    }
                    index++
                }
            }
            // An interface has no superclass chain, so only the search above applies to it. For
            // classes this walk also finds interfaces implemented further up, since
            // isAssignableFrom holds for any ancestor implementing supertype and the recursive
            // call then searches that ancestor's interfaces.
            if (!subclass.isInterface) {
                // Stops at Object; getting there means no superclass leads to supertype.
                while (subclass != Any::class.java) {
                    val mSuperclass2 = subclass.superclass
                    if (mSuperclass2 == supertype) {
                        return subclass.genericSuperclass
                    }
                    if (supertype.isAssignableFrom(mSuperclass2)) {
                        return Logger2.resolveSupertype(
                            subclass.genericSuperclass,
                            mSuperclass2 as Class<*>,
                            supertype
                        )
                    }
                    // Superclasses that do not lead to supertype are stepped over one at a time.
                    subclass = mSuperclass2 as Class<*>
                }
            }
            // No path was found, so the raw supertype is returned, which carries no type
            // arguments.
            mSuperclass = supertype
        }
        return mSuperclass
    }

    /**
     * Erases a Type to its Class: List<String> gives List, and a generic array of List<String>
     * gives List[] via an empty array instance. A type variable gives Object, and a wildcard gives
     * its first upper bound.
     */
    fun toRawClass(type: Type?): Class<*> {
        return when (type) {
            is Class<*> -> {
                type
            }

            is ParameterizedType -> {
                val rawType = type.rawType
                // A rawType that is not a Class fails checkArgument before the cast is reached.
                `$Gson$Preconditions`.checkArgument(rawType is Class<*>)
                rawType as Class<*>
            }

            is GenericArrayType -> {
                // The component is erased first, recursively, so nested generic arrays yield
                // multi-dimensional array classes such as List[][].
                java.lang.reflect.Array.newInstance(
                    toRawClass(type.genericComponentType),
                    0
                ).javaClass
            }

            is TypeVariable<*> -> {
                // Every variable erases to Object whatever its declared bounds, so T extends
                // Number gives Object, not Number.
                Any::class.java
            }

            is WildcardType -> {
                // The JDK reports Object as the upper bound of ? super X, so ? super Integer
                // erases to Object.
                toRawClass(type.upperBounds[0])
            }

            else -> {
                // Null and unknown Type kinds end here; the message names the runtime class, or
                // null.
                val className = if (type == null) "null" else type.javaClass.name
                throw IllegalArgumentException(
                    "Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type $className"
                )
            }
        }
    }

    /**
     * Replaces type variables in toResolve with the arguments that type, whose raw class is
     * rawType, supplies. Arrays, parameterized types and wildcards are rebuilt only when something
     * inside them changed. visitedTypeVariables caches each resolved variable and breaks cycles
     * such as T extends Comparable<T>.
     */
    fun resolveTypeVariable(
        type: Type?,
        rawType: Class<*>,
        toResolve: Type?,
        visitedTypeVariables: HashMap<TypeVariable<*>, Type?>
    ): Type? {
        // genericComponentType is the type under resolution and is reassigned as substitution
        // proceeds; variable keeps the first variable met, under which the result is cached.
        var genericComponentType: Type? = toResolve
        var variable: TypeVariable<*>? = null
        // One pass runs per variable hop; every non-variable branch ends at the break at the
        // bottom.
        while (true) {
            if (genericComponentType is TypeVariable<*>) {
                val typeVariable: TypeVariable<*> = genericComponentType
                val cached = visitedTypeVariables[typeVariable]
                if (cached != null) {
                    // Reaching the in-progress marker means a cycle, so the variable is returned
                    // unresolved rather than recursing forever.
                    return if (cached === Void.TYPE) {
                        genericComponentType
                    } else cached
                }
                // Void.TYPE marks a variable whose resolution is in progress.
                visitedTypeVariables[typeVariable] = Void.TYPE
                // Only the first variable of a chain is cached with the final result.
                if (variable == null) {
                    variable = typeVariable
                }
                val classOrNull = typeVariable.genericDeclaration as? Class<*>
                genericComponentType = typeVariable
                // A variable declared by a method or constructor has no Class declaration and
                // stays as it is.
                if (classOrNull != null) {
                    // For example, with class MyList extends ArrayList<String> as type and
                    // rawType, and E declared by ArrayList, this gives ArrayList<String> from the
                    // genericSuperclass.
                    val resolveSupertype = Logger2.resolveSupertype(type, rawType, classOrNull)
                    // A raw or unrelated result is not parameterized, so the variable stays as it
                    // is.
                    if (resolveSupertype is ParameterizedType) {
                        val typeParameters = classOrNull.typeParameters
                        val length = typeParameters.size
                        var i = 0
                        while (true) {
                            if (i >= length) {
                                // Thrown when the variable is not among its declaring class's
                                // typeParameters.
                                throw NoSuchElementException()
                            }
                            if (typeVariable == typeParameters[i]) {
                                // The variable's position picks the argument at the same position:
                                // V is index 1 of Map<K, V>, so Map<String, Integer> gives
                                // Integer.
                                genericComponentType = resolveSupertype.actualTypeArguments[i]
                                break
                            }
                            i++
                        }
                    }
                }
                // When a variable resolves to a different type the loop runs again, so T mapped to
                // another variable U is resolved in turn. An unchanged variable ends the loop.
                if (genericComponentType !== typeVariable) {
                    continue
                }
            } else if (genericComponentType is Class<*> && genericComponentType.isArray) {
                val classType: Class<*> = genericComponentType
                val componentType = classType.componentType
                // Array classes such as String[] resolve their component recursively with the same
                // map.
                val resolved =
                    Logger2.resolveTypeVariable(
                        type, rawType, componentType, visitedTypeVariables
                    )
                // The original array Class is kept when its component did not change, so untouched
                // input comes back identical.
                genericComponentType = if (Logger2.typesEqual(
                        componentType,
                        resolved
                    )
                ) classType else GenericArrayTypeImpl(resolved)
            } else if (genericComponentType is GenericArrayType) {
                val genericArrayType = genericComponentType
                val genericComponentType2 = genericArrayType.genericComponentType
                val resolve = Logger2.resolveTypeVariable(
                    type, rawType, genericComponentType2, visitedTypeVariables
                )
                // As for Class arrays, the original GenericArrayType is kept when its component is
                // unchanged.
                if (!Logger2.typesEqual(genericComponentType2, resolve)) {
                    genericComponentType = GenericArrayTypeImpl(resolve)
                }
            } else if (genericComponentType is ParameterizedType) {
                val parameterizedType = genericComponentType
                val ownerType = parameterizedType.ownerType
                // Resolving the owner lets Outer<T>.Inner pick up Outer's argument. A null owner
                // of a top-level type passes every branch and returns null, which typesEqual
                // counts as unchanged.
                val resolvedOwner =
                    Logger2.resolveTypeVariable(
                        type, rawType, ownerType, visitedTypeVariables
                    )
                var changed = !Logger2.typesEqual(resolvedOwner, ownerType)
                @Suppress("UNCHECKED_CAST")
                var actualTypeArguments: Array<Type?> = parameterizedType.actualTypeArguments as Array<Type?>
                val length = actualTypeArguments.size
                for (i in 0 until length) {
                    val resolvedArgument = Logger2.resolveTypeVariable(
                        type, rawType, actualTypeArguments[i], visitedTypeVariables
                    )
                    if (!Logger2.typesEqual(resolvedArgument, actualTypeArguments[i])) {
                        // The arguments are cloned on the first change only, so the array read
                        // from parameterizedType is never written.
                        if (!changed) {
                            actualTypeArguments = actualTypeArguments.clone()
                            changed = true
                        }
                        actualTypeArguments[i] = resolvedArgument
                    }
                }
                // An unchanged parameterized type comes back as the same object.
                if (changed) {
                    genericComponentType = ParameterizedTypeImpl(
                        resolvedOwner,
                        parameterizedType.rawType,
                        actualTypeArguments
                    )
                }
            } else if (genericComponentType is WildcardType) {
                val wildcardType = genericComponentType
                val lowerBounds = wildcardType.lowerBounds
                val upperBounds = wildcardType.upperBounds
                // Only wildcards with a single bound are rewritten. A resolved lower bound X
                // yields "? super X" with Object as its upper bound, and a resolved wildcard
                // contributes its own bounds.
                if (lowerBounds.size == 1) {
                    val resolve2 = Logger2.resolveTypeVariable(
                        type, rawType, lowerBounds[0], visitedTypeVariables
                    )
                    // Change is judged by identity here, not by typesEqual, so any different
                    // object returned counts as a change.
                    if (resolve2 !== lowerBounds[0]) {
                        val bounds: Array<out Type?> =
                            if (resolve2 is WildcardType) resolve2.lowerBounds else arrayOf<Type?>(resolve2)
                        genericComponentType = WildcardTypeImpl(
                            arrayOf<Type>(Any::class.java),
                            bounds
                        )
                    }
                } else if (upperBounds.size == 1) {
                    val upperBound = upperBounds[0]
                    val resolve3 = Logger2.resolveTypeVariable(
                        type, rawType, upperBound, visitedTypeVariables
                    )
                    if (resolve3 !== upperBounds[0]) {
                        val bounds: Array<out Type?> =
                            if (resolve3 is WildcardType) resolve3.upperBounds else arrayOf<Type?>(resolve3)
                        // The result has no lower bounds, e.g. ? extends T with T resolved to
                        // Number gives ? extends Number.
                        genericComponentType = WildcardTypeImpl(bounds, Logger2.EMPTY_TYPE_ARRAY)
                    }
                }
            }
            // Reached by every non-variable kind and by a variable that resolved to itself.
            break
        }
        // The result is stored for the first variable met, replacing its in-progress marker, so
        // later lookups reuse it.
        if (variable != null) {
            visitedTypeVariables[variable] = genericComponentType
        }
        return genericComponentType
    }

}
