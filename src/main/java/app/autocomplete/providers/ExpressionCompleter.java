package app.autocomplete.providers;

import java.util.ArrayList;
import java.util.LinkedList;

import app.autocomplete.core.ExpressionPath;
import app.completion2.CompleteItem;
import app.config.Logger;

import types.ClassCache;
import types.ClassInfo;
import types.FieldSymbol;
import types.MethodSymbol;
import types.TypeNameUtils;

import v9.f_2;
import v9.o_2;

/**
 * Completes the members of a dotted expression by resolving the receiver's type part by part.
 */
public final class ExpressionCompleter extends CompletionBase {

	public final ClassCache typeResolver;
	public ClassInfo resolvedType;

	public ExpressionCompleter(ClassCache typeResolver) {
		this.typeResolver = typeResolver;
	}

	@Override
	public final void updatePosition(f_2.n t, int position) {
		this.unit = t;
		this.cursorPosition = position;

		// If several matching nodes span the cursor, the last one visited wins. If none does,
		// resolvedType keeps its previous value.
		for (f_2 node : t.t0()) {
			if (node instanceof f_2.m_2) {
				final int sPos = o_2.j(node);
				final int ePos = o_2.i(node, t.n);
				if (sPos <= cursorPosition && cursorPosition <= ePos) {
					String name = ((f_2.m_2) node).f.toString();
					f_2.v ex = t.e();
					// With a non-null e(), the name is qualified by it. For example, "pkg" and
					// "Foo" look up "pkg.Foo".
					resolvedType = ex != null ? typeResolver.findClass(ex + "." + name) : typeResolver.findClass(name);
				}
			}
		}
	}

	@Override
	public final boolean complete(f_2.n t, ExpressionPath path, String prefix, ArrayList<CompleteItem> completeList) {
		// Any exception, including the UnsupportedOperationException thrown for parts that cannot
		// be resolved, means no completions.
		try {
			return this.analyseExpression(path.root, completeList);
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}

	public final boolean analyseExpression(f_2.v node, ArrayList<CompleteItem> completeList) {
		Logger.debug("CompleteExpression", "analyse: class = " + node.getClass());

		if (node instanceof f_2.t_2) {
			System.out.println("CompleteExpression.JCErroneous");
			final f_2.t_2 expr = (f_2.t_2) node;
			final f_2 plainExpr = expr.e.get(0);
			if (plainExpr instanceof f_2.v)
				return analyseExpression((f_2.v) plainExpr, completeList);
		} else {

			if (node instanceof f_2.x) {

				final f_2.x expr = (f_2.x) node;
				final int sPos = o_2.j(expr);
				int endPos = sPos + expr.f.length();

				String incomplete = expr.f.toString();
				// The "<error>" name becomes an empty prefix, so every member matches. Lowercasing
				// makes matching case-insensitive.
				incomplete = incomplete.equals("<error>") ? "" : incomplete;
				incomplete = incomplete.toLowerCase();
				Logger.debug("CompleteExpression", "incomplete = " + incomplete);

				// resolve type
				final f_2.v selected = expr.e;
				final ClassCache classCache = typeResolver;
				final CompletionScope scope = new CompletionScope(classCache, unit, resolvedType);
				final int position = cursorPosition;

				// walk down from the selected expression, collecting its parts from the root outwards
				LinkedList<f_2> list = new LinkedList<>();
				f_2.v tree = selected;
				ClassInfo type = null;
				// The walk stops at the first part that ends after the cursor. A node kind not
				// handled below drops the whole list, so the type stays null.
				while (tree != null && o_2.i(tree, scope.unit.n) <= position) {
					if (tree instanceof f_2.j0_2) {
						list.addFirst(tree);
						final f_2.v method = ((f_2.j0_2) tree).g;
						if (method instanceof f_2.a0_2)
							break;
						if (method instanceof f_2.x) {
							tree = ((f_2.x) method).e;
							continue;
						}
					} else if (tree instanceof f_2.x) {
						list.addFirst(tree);
						tree = ((f_2.x) tree).e;
						continue;
					} else if (tree instanceof f_2.a0_2) {
						list.addFirst(tree);
						break;
					} else if (tree instanceof f_2.c_2) {
						list.addFirst(tree);
						tree = ((f_2.c_2) tree).e;
						if (tree instanceof f_2.a0_2)
							break;
						// Only identifiers and field accesses are accepted as the indexed
						// expression; anything else throws.
						if (!(tree instanceof f_2.x))
							throw new UnsupportedOperationException("can not extract expression at array " + tree);
						System.out.println("tree instanceof JCFieldAccess");
						continue;
					}
					Logger.warn("TypeResolver", "extractExpression: can not resolve type of expression " + selected);
					list = null;
					break;
				}

				// resolve the type of each collected part in turn
				if (list != null) {
					// Resolution starts from the type around the cursor and replaces it with each
					// part's type in turn.
					type = scope.enclosingType;
					for (f_2 part : list) {
						if (part instanceof f_2.a0_2) {
							final f_2.a0_2 ident = (f_2.a0_2) part;
							final f_2.k1_2 variableDecl = scope.findVariableDecl(scope.unit, ident);
							Logger.debug("TypeResolver", "variableDecl = " + variableDecl);
							if (variableDecl != null) {
								// A declared variable gives its declared type. Otherwise the
								// identifier is resolved as a class name.
								type = TypeNameUtils.resolveType(scope.unit, variableDecl.h, classCache);
								continue;
							}
							String className = TypeNameUtils.resolveClassName(scope.unit, ident.e.toString());
							type = scope.classCache.findClass(className);
							continue;
						}
						if (part instanceof f_2.j0_2) {
							final f_2.j0_2 invocation = (f_2.j0_2) part;
							final f_2.v method = invocation.g;
							MethodSymbol methodSymbol;
							if (method instanceof f_2.x) {
								String methodName = ((f_2.x) method).f.toString();
								ClassInfo[] argumentTypes = new ClassInfo[invocation.h.g()];
								// The lookup uses only the method name. The arguments are counted
								// but not used to choose an overload.
								methodSymbol = type.findMethod(methodName);
								if (methodSymbol == null)
									throw new UnsupportedOperationException("Can not resolve type of expression " + part);
							} else {
								if (!(method instanceof f_2.a0_2))
									throw new UnsupportedOperationException("Can not resolve type of expression " + part);
								methodSymbol = type.findMethod(((f_2.a0_2) method).e.toString());
								if (methodSymbol == null)
									throw new UnsupportedOperationException("Can not resolve type of expression " + part);
							}
							type = methodSymbol.getReturnType();
							continue;
						}
						if (part instanceof f_2.x) {
							if (type == null)
								throw new UnsupportedOperationException("Can not resolve type of expression " + part);
							final FieldSymbol field = type.findField(((f_2.x) part).f.toString());
							if (field == null)
								throw new UnsupportedOperationException("Can not resolve type of expression " + part);
							type = field.getType();
							continue;
						}
						if (part instanceof f_2.c_2) {
							final f_2.a0_2 arrayIdent = (f_2.a0_2) ((f_2.c_2) part).e;
							final f_2.k1_2 variableDecl = scope.findVariableDecl(scope.unit, arrayIdent);
							Logger.debug("TypeResolver", "variableDecl = " + variableDecl);
							// Without a declaration the array access leaves the current type
							// unchanged.
							if (variableDecl != null) {
								final f_2.v variableType = variableDecl.h;
								if (!(variableType instanceof f_2.d))
									throw new UnsupportedOperationException("can not resolve type of array access " + part);
								String elementType = ((f_2.d) variableType).e.toString();
								// The array's element type comes from the declared array type, not
								// from the index expression.
								type = classCache.findClass(TypeNameUtils.resolveClassName(scope.unit, elementType));
							}
						}
					}
					System.out.println("currentType = " + type);
				}

				// Returns true whenever a type was resolved, even if no member matches the prefix.
				if (type != null) {
					// type found. add methods and fields to complete list
					for (MethodSymbol method : (ArrayList<MethodSymbol>) type.getMethods()) {
						if (method.getName().toLowerCase().startsWith(incomplete)) {
							applyPrefix(incomplete, method);
							completeList.add(method);
						}
					}
					for (FieldSymbol field : type.getFields()) {
						if (field.getName().toLowerCase().startsWith(incomplete)) {
							applyPrefix(incomplete, field);
							completeList.add(field);
						}
					}

					return true;
				}
				return false;

			}
			else if (node instanceof f_2.a0_2) {
				final f_2.a0_2 expr = (f_2.a0_2) node;
			}
		}
		return false;
	}
}
