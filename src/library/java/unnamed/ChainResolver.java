/*
 * Resolves a declaration by climbing its owner chain to the first ResolvingDeclaration and letting
 * that one resolve against the context.
 */
package unnamed;

public abstract class ChainResolver {
   public static Object resolve(Declaration declaration, ResolveContext context) {
      if (declaration instanceof ResolvingDeclaration) {
         return ((ResolvingDeclaration)declaration).resolve(context);
      } else if (declaration instanceof Declaration) {
         Declaration current = (Declaration)declaration;
         // Walk up to the owner until a resolving declaration is found.
         if (current.getOwner() != declaration) {
            Declaration owner = current.getOwner();
            return resolve(owner, context);
         }
      }

      // Reached for null, and for a declaration that is its own owner, which ends the chain.
      return null;
   }
}
