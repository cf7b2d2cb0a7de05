package app.scheduler;

import java.util.ArrayList;
import java.util.BitSet;

import flow.Block;
import flow.Instruction;
import ir.Operations;

/**
 * Bypasses blocks that hold only a GOTO by pointing their predecessors straight at the GOTO's
 * target.
 */
public final class ClosureDispatcher implements Block.Visitor {
    public final ArrayList targets;

    /**
     * The list is indexed by block index, so position i must hold the block whose index is i.
     */
    public ClosureDispatcher(ArrayList allNodes) {
        this.targets = allNodes;
    }

    @Override
    public final void propagate(Block source, Block target) {
        ArrayList<Instruction> sourceTasks = source.instructions;
        if (sourceTasks.size() == 1 && sourceTasks.get(0).getOperation() == Operations.GOTO) {
            // Redirects every predecessor of this single-instruction block to its successor
            BitSet nullMask = (BitSet) source.predecessors.clone();
            int index = 0;

            while (true) {
                index = nullMask.nextSetBit(index);
                // nextSetBit gives -1 once no set bit remains.
                if (index < 0) {
                    return;
                }

                Block predecessor = (Block) this.targets.get(index);
                predecessor.replaceSuccessor(source.index, source.primarySuccessor);
                ++index;
            }
        }
    }
}
