/*
 * Bypasses blocks that hold only a goto by pointing their predecessors straight at the goto's
 * target. targets must be the method's block list in block-index order, because predecessor bits
 * are looked up in it.
 */
package app.scheduler;

import java.util.ArrayList;
import java.util.BitSet;

import com.android.dx.rop.code.Rops;
import com.android.dx.ssa.SsaBasicBlock;
import com.android.dx.ssa.SsaInsn;

public final class ClosureDispatcher implements SsaBasicBlock.Visitor {
    public final ArrayList targets;

    public ClosureDispatcher(ArrayList allNodes) {
        this.targets = allNodes;
    }

    @Override
    public final void visitBlock(SsaBasicBlock source, SsaBasicBlock target) {
        ArrayList<SsaInsn> sourceTasks = source.getInsns();
        if (sourceTasks.size() == 1 && sourceTasks.get(0).getOpcode() == Rops.GOTO) {
            // Redirects every predecessor of this single-instruction block to its successor
            BitSet nullMask = (BitSet) source.getPredecessors().clone();
            // Walks a copy of the predecessor bits; for predecessors {2, 5}, blocks 2 and 5 are
            // each redirected once.
            int index = 0;

            while (true) {
                index = nullMask.nextSetBit(index);
                // nextSetBit gives -1 once no set bit remains, which ends the walk.
                if (index < 0) {
                    return;
                }

                SsaBasicBlock predecessor = (SsaBasicBlock) this.targets.get(index);
                predecessor.replaceSuccessor(source.getIndex(), source.getPrimarySuccessorIndex());
                ++index;
            }
        }
    }
}
